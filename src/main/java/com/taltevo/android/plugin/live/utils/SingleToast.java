/*
 * Keeps the last toast in a static field and cancels it before showing the next. Rapid calls
 * therefore never stack messages, and the application context keeps an activity out of that field.
 */
package com.taltevo.android.plugin.live.utils;

import android.content.Context;
import android.widget.Toast;

/** One toast at a time: a new message replaces the one still showing. */
public class SingleToast {

    private static Toast sToast;

    public static void show(Context context, int resId) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
