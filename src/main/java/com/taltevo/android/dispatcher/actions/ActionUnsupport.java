/*
 * Handles any action type that has no handler of its own by showing a short toast, and ignores the
 * action data.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;

/**
 * Fallback for action types with no handler; shows the "unsupprt" toast.
 */
public class ActionUnsupport extends ActionBase {
    public ActionUnsupport(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    public ActionUnsupport(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {
        // Res returns the id for the resource named "unsupprt", found through the application
        // context, and the activity reads its text.
        ToastManager.showToastShort(context, context.getString(Res.string(TaltevoApp.getContext(), "unsupprt")));
    }
}
