/*
 * Shows a fixed short toast instead of opening a screen; action data is ignored.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.manager.ToastManager;

public class ActionPropertyDetail extends ActionBase {
    public ActionPropertyDetail(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // The message is a literal string, not a localized resource.
        ToastManager.showToastShort(context, "TODO:物业详情");
    }
}
