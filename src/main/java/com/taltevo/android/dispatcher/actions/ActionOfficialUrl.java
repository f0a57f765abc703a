/*
 * Parses official-URL action data and redirects to its URL through UrlHandler, or shows an
 * invalid-URL toast.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.OfficialActionData;

public class ActionOfficialUrl extends ActionBase {

    public ActionOfficialUrl(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {

        OfficialActionData officialActionData = GsonHelper.fromJson(actionData, OfficialActionData.class);
        // A null parse result ends the action with no redirect and no toast.
        if (null != officialActionData) {
            // An empty URL, as judged by Utils.isNullString, stops here with the localized
            // invalid_url message looked up on the application context.
            if (Utils.isNullString(officialActionData.getUrl())) {
                ToastManager.showToastShort(context, Res.string(TaltevoApp.getContext(), "invalid_url"));
                return;
            }
            UrlHandler.redirect(context, officialActionData.getUrl());
        }
    }

}
