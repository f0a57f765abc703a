/*
 * Handler for the access-control launch item: it opens the item's route only after the AUTH check
 * passes.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.router.Router;
import com.taltevo.utils.Action2Router;

/**
 * 门禁
 */
public class ActionAccessControl extends ActionBase {

    public ActionAccessControl(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    public void action() {
        // A false result ends the action here, so no route is built or opened.
        if(!AccessController.verify(context, Access.AUTH)){
            return;
        }

        // The route is built from the stored type, data and name.
        Router.open(context, Action2Router.action(actionType, actionData, actionName));
    }

}
