/*
 * Static logging helpers that share a mutable tag; debug messages are formatted and written only
 * while DEBUG is true, so disabled calls skip String.format, while errors are always logged.
 */
package com.taltevo.android.volley.framwork;

import android.util.Log;

/**
 * Volley 的日志。
 */
public class VolleyLog {

	public static String TAG = "Volley";

	public static boolean DEBUG = false;

	public static void d(String format, Object... args) {
		if (DEBUG) {
			Log.d(TAG, String.format(format, args));
		}
	}

	public static void e(Throwable tr, String format, Object... args) {
		Log.e(TAG, String.format(format, args), tr);
	}
}
