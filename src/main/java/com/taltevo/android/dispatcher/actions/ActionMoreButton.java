/*
 * Parses action data as more-button data and opens the business category screen with it.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.modual.business.fragment.BusinessCategoryFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.MoreActionData;

public class ActionMoreButton extends ActionBase {
    public ActionMoreButton(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        MoreActionData data = GsonHelper.fromJson(actionData, MoreActionData.class);
        // There is no null check here, so whatever fromJson returns, null included, is handed to
        // the screen.
        BusinessCategoryFragment.actionActivity(context, data);
    }
}
