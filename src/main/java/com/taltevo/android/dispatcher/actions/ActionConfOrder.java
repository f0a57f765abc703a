/*
 * Opens the conference screen only after the access controller approves service access for this
 * activity. When verification fails nothing opens, and the data string is never read.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.vendor.modual.conference.ConferenceActivity;

public class ActionConfOrder extends ActionBase {

    public ActionConfOrder(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        if (AccessController.verify(context, Access.SERVICE)) {
            ConferenceActivity.actionActivity(context);
        }
    }
}
