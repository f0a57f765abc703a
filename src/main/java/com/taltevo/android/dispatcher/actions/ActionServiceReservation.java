/*
 * Forwards the raw action data string to the service reservation screen.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.modual.servicereservation.ServiceReservationAvtivity;

public class ActionServiceReservation extends ActionBase {
    public ActionServiceReservation(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // Only null is filtered out; the string is passed on without parsing.
        if (null != actionData) {
            ServiceReservationAvtivity.actionActivity(context, actionData);
        }
    }
}
