/*
 * Handler for an activities launch item that opens the item's route with no access check.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.router.Router;
import com.taltevo.utils.Action2Router;

/**
 * 活动
 */
public class ActionActivities extends ActionBase {

    public ActionActivities(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);

    }

    @Override
    void action(){
        // Action2Router turns type, data and name into a route, and Router opens it from the
        // stored activity.
        Router.open(context, Action2Router.action(actionType, actionData, actionName));
    }

}
