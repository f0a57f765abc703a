/*
 * Parses the data string as JSON into a detail payload and hands its URL to the URL handler. Data
 * that parses to nothing, including null, opens nothing.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.BizDetailActionData;

public class ActionBizDetail extends ActionBase {

    public ActionBizDetail(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        BizDetailActionData data = GsonHelper.fromJson(actionData, BizDetailActionData.class);
        if (data!=null) {
            UrlHandler.redirect(context, data.getUrl());
        }
    }

}
