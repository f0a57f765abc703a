/*
 * Opens the parking screen after an access check, passing an optional card description from JSON
 * action data.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.vendor.modual.park.ParkActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

public class ActionParking extends ActionBase {

    public ActionParking(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // verify decides the outcome; when it returns false nothing further runs.
        boolean ret = AccessController.verify(context, Access.SERVICE);

        if (ret) {
            // Data is parsed only after the check passes; empty or unparseable data gives no
            // description.
            ParkActionData data = GsonHelper.fromJson(actionData, ParkActionData.class);
            ParkActivity.actionActivity(context, data == null ? null : data.cardDescription);
        }
    }

    /**
     * Gson fills this holder's private field by reflection, and the outer class reads that field
     * directly.
     */
    class ParkActionData {
        /**
         * Stays null when the JSON has no cardDescription key.
         */
        private String cardDescription;
    }

}
