/*
 * Base for every dispatched action, where constructing a subclass performs the action. The
 * constructor stores its arguments, then calls action() if preparing() returns true. The short
 * form passes a null name and no verification.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

public abstract class ActionBase {
    protected Activity context;
    protected byte actionType;
    protected String actionData;
    protected String actionName;
    protected boolean needVerify;

    public ActionBase(Activity context, byte actionType,String actionData) {
        this(context, actionType, actionData, null, false);
    }

    public ActionBase(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        this.context = context;
        this.actionType = actionType;
        this.actionData = actionData;
        this.actionName = actionName;
        this.needVerify = needVerify;
        // action() runs before any subclass constructor body or field initializer, so overrides
        // can rely only on these fields.
        if (preparing()){
            action();
        }
    }

    protected boolean preparing(){
        return true;
    }

    abstract void action();
}
