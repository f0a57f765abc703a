/*
 * Each method passes the tag and message straight to android.util.Log at the matching level, so
 * the SDK's log output can be changed in this one place. The Throwable variants also log the stack
 * trace.
 */
package com.brivatix.sdk.core.util;

import android.util.Log;

/** The SDK's log: the platform log under the SDK's tags. */
public class Logger {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
