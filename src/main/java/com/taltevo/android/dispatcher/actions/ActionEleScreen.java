/*
 * Opens the electronic screen activity once the access controller approves service access. A
 * failed check opens nothing, and the data string plays no part.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.vendor.modual.elecscreen.EScreenActivity;

public class ActionEleScreen extends ActionBase {

    public ActionEleScreen(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        if (AccessController.verify(context, Access.SERVICE)) {
            EScreenActivity.actionActivity(context);
        }
    }
}
