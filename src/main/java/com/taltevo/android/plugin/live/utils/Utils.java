/*
 * Static helpers: two dialog builders that configure a dialog but leave showing it to the caller,
 * and a formatter for elapsed time.
 */
package com.taltevo.android.plugin.live.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Locale;

/** Dialogs and the running time of the live and playback screens. */
public class Utils {

    /** A message with one OK button; the listener runs on that button. Not shown yet. */
    public static Dialog getOneButtonDialog(Context context, String message, boolean cancelOnTouchOutside,
                                            boolean cancelable, DialogInterface.OnClickListener listener) {
        // A null listener still lets the OK button dismiss the dialog, since alert buttons close
        // it on their own.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** A spinning wait dialog with a message. Not shown yet. */
    public static ProgressDialog getProcessDialog(Context context, String message, boolean cancelOnTouchOutside,
                                                  boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** The time from start to now as H:MM:SS, or MM:SS under an hour. */
    public static String getDurationTime(Context context, long startMillis, long nowMillis) {
        // Integer division drops the milliseconds, and a start after now clamps to 0, which gives
        // 00:00.
        long seconds = Math.max(0, (nowMillis - startMillis) / 1000);
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        // Example: 3725000 ms gives 3725 s, so hours is 1, minutes 2 and secs 5, giving 1:02:05;
        // 125000 ms gives 02:05. Locale.US keeps the digits ASCII whatever the device locale is.
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
