/*
 * Maps the action's type, data and name to a route with Action2Router and opens that route through
 * Router, so the destination depends entirely on that mapping.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.router.Router;
import com.taltevo.utils.Action2Router;

public class ActionResourceReservation extends ActionBase {

    /**
     * Create an action.
     */
    public ActionResourceReservation(Activity activity, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(activity, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {
        Router.open(context, Action2Router.action(actionType, actionData, actionName));
    }
}
