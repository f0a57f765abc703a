/*
 * Parses third-party URL data and hands its URL to UrlHandler.redirect, showing an invalid-URL
 * toast when the URL is empty.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.ThirdPartActionData;

public class ActionUrl extends ActionBase {
    public ActionUrl(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        ThirdPartActionData thirdPartActionData = GsonHelper.fromJson(actionData, ThirdPartActionData.class);
        // A null parse result ends the action with no redirect and no toast.
        if (null != thirdPartActionData) {
            // Emptiness is judged by Utils.isNullString; the message comes from the invalid_url
            // resource on the application context.
            if (Utils.isNullString(thirdPartActionData.getUrl())) {
                ToastManager.showToastShort(context, Res.string(TaltevoApp.getContext(), "invalid_url"));
                return;
            }
            UrlHandler.redirect(context, thirdPartActionData.getUrl());
        }
    }
}
