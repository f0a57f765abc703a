/*
 * Two static helpers: the screen width in pixels from the current display metrics, and a close
 * that accepts null and swallows IOException.
 */
package com.taltevo.android.plugin.videoconf.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/** Small helpers of the video conference screens. */
public class VmUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Closes a cursor or stream, if there is one; a failure to close is of no use to the caller. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
