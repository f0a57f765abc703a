/*
 * A titleless dialog whose only content is a ProgressBar; back and outside touches can't close it,
 * so the code must dismiss it.
 */
package com.taltevo.android.vendor.modual.punch.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A plain modal spinner shown while the punch screen waits for its location.
 */
public class ProgressingDialog extends Dialog {

    public ProgressingDialog(Context context) {
        super(context);
        // Window features must be requested before content is set; Android throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
