/*
 * An action with an empty handler: it ignores its data and does nothing when run.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

public class ActionNone extends ActionBase {

    public ActionNone(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // do nothing
    }
}
