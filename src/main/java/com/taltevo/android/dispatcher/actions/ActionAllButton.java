/*
 * Handler for the all-button launch item: it opens the item's route only when the AUTH check
 * passes.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.router.Router;
import com.taltevo.utils.Action2Router;

public class ActionAllButton extends ActionBase {
    public ActionAllButton(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {
        // A false result returns early, so no route is built or opened.
        if(!AccessController.verify(context, Access.AUTH)){
            return;
        }

        // The route comes from the stored type, data and name.
        Router.open(context, Action2Router.action(actionType, actionData, actionName));
    }
}
