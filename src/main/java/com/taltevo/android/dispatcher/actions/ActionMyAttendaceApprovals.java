/*
 * Handler for the attendance-approvals launch item that opens the item's route behind a combined
 * access check.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.router.Router;
import com.taltevo.utils.Action2Router;

/**
 * 我的考勤审批
 */
public class ActionMyAttendaceApprovals extends ActionBase {

    public ActionMyAttendaceApprovals(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {
        // AUTH and SERVICE are checked in one verify call; a false result returns before any route
        // is built.
        if(!AccessController.verify(context, new Access[]{ Access.AUTH , Access.SERVICE})){
            return;
        }

        // The route comes from the stored type, data and name.
        Router.open(context, Action2Router.action(actionType, actionData, actionName));
    }
}
