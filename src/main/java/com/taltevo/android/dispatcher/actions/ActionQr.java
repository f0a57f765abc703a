/*
 * Starts the QR code capture screen.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.support.qrcode.CaptureActivity;

public class ActionQr extends ActionBase {
    public ActionQr(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    /**
     * Unlike most of the other actions, it performs no parsing or access check before launching.
     */
    @Override
    void action() {
        // ignore actionData;
        CaptureActivity.actionActivity(context);
    }
}
