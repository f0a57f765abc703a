/*
 * Opens the punch screen when the service access check passes; action data is not read.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.vendor.modual.punch.PunchActivity;

public class ActionPunch extends ActionBase {
    public ActionPunch(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // A false result from verify ends the action with nothing launched.
        boolean ret = AccessController.verify(context, Access.SERVICE);

        if (ret) {
            PunchActivity.actionActivity(context);
        }
    }
}
