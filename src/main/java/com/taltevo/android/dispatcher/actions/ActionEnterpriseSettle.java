/*
 * Opens the enterprise-settled screen on every dispatch, with no parsing and no access check. The
 * data string, even null, is ignored.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.modual.enterprisesettled.EnterprisesettledActivity;

public class ActionEnterpriseSettle extends ActionBase {

    public ActionEnterpriseSettle(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        EnterprisesettledActivity.actionActivity(context);
    }

}
