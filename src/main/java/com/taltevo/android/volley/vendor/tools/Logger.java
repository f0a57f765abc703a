/*
 * Thin wrappers over android.util.Log that drop every message while the shared debuggable flag is
 * false, which is its starting value.
 */
package com.taltevo.android.volley.vendor.tools;

import android.util.Log;

/**
 * 网络库的日志，只在 VolleyTrigger.setDebuggable(true) 后输出。
 */
public class Logger {

	/**
	 * Process-wide switch read by every method; messages logged before it is turned on are lost,
	 * not buffered.
	 */
	private static boolean sDebuggable = false;

	public static void setDebuggable(boolean debuggable) {
		sDebuggable = debuggable;
	}

	public static void v(String tag, String msg) {
		if (sDebuggable) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (sDebuggable) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (sDebuggable) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (sDebuggable) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sDebuggable) {
			Log.e(tag, msg);
		}
	}
}
