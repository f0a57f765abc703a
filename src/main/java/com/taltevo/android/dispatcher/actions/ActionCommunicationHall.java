/*
 * Opens the communication hall screen and passes it the raw data string without parsing it. Null
 * data opens nothing.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.modual.communicationhall.CommunicationHallActivity;

public class ActionCommunicationHall extends ActionBase {

    public ActionCommunicationHall(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        if (actionData!=null){
            CommunicationHallActivity.actionActivity(context,actionData);
        }
    }
}
