/*
 * Parses door-open data and, in either vendor branch, only shows a toast; nothing else happens
 * here.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.OpenDoorActionData;

public class ActionUnlock extends ActionBase {
    public ActionUnlock(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        OpenDoorActionData data = GsonHelper.fromJson(actionData, OpenDoorActionData.class);
        if (data != null) {
            // A vender of 1 gets a literal English message; null or any other value gets the
            // localized unsupprt resource.
            if (data.getVender() != null && data.getVender() == 1) {
                ToastManager.toast(context, "Unsupport at the moment.");
            } else {
                ToastManager.showToastShort(context, context.getString(Res.string(TaltevoApp.getContext(), "unsupprt")));
            }
        }
    }
}
