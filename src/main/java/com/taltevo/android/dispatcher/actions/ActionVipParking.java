/*
 * Opens the VIP parking screen once the service access check passes; action data is unused.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.vendor.modual.vipparking.VIPParkingActivity;

public class ActionVipParking extends ActionBase {
    public ActionVipParking(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // When verify returns false, the action ends without launching anything.
        boolean ret = AccessController.verify(context, Access.SERVICE);

        if (ret) {
            VIPParkingActivity.actionActivity(context);
        }
    }
}
