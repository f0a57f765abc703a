/*
 * Holds the network layer's process-wide settings in static fields. These are the context and
 * network-state helper given to initialize, the user agent, the offline callback and the reconnect
 * switch. setDebuggable passes a debug flag on to both loggers. initialize must run before
 * getContext or getNetHelper are used, since they return null until then; it also sets up
 * Preferences with the server base and cache directory.
 */
package com.taltevo.android.volley;

import android.content.Context;

import com.taltevo.android.volley.framwork.VolleyLog;
import com.taltevo.android.volley.vendor.tools.Logger;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;
import com.taltevo.android.volley.vendor.tools.Preferences;

/**
 * 网络库的入口：应用启动时 initialize，之后 RestRequestBase 和 GsonRequest 从这里取上下文、
 * 网络状态、User-Agent、掉线回调和是否支持自动重连。
 */
public class VolleyTrigger {

	private static Context sContext;
	private static NetStateHelper sNetHelper;
	private static OfflineCallback sOfflineCallback;
	/**
	 * Volatile so that a change is seen at once by any thread that reads it. Reconnecting stays on
	 * until it is turned off.
	 */
	private static volatile boolean sSupportReconnect = true;
	private static String sUserAgent;

	public static void initialize(Context context, String serverBase, String cacheDir, NetStateHelper netStateHelper) {
		sContext = context;
		sNetHelper = netStateHelper;
		Preferences.initialize(context, serverBase, cacheDir);
	}

	public static Context getContext() {
		return sContext;
	}

	public static NetStateHelper getNetHelper() {
		return sNetHelper;
	}

	public static void setDebuggable(boolean debuggable) {
		Logger.setDebuggable(debuggable);
		VolleyLog.DEBUG = debuggable;
	}

	public static void setsOfflineCallback(OfflineCallback offlineCallback) {
		sOfflineCallback = offlineCallback;
	}

	public static OfflineCallback getsOfflineCallback() {
		return sOfflineCallback;
	}

	public static void setUserAgent(String userAgent) {
		sUserAgent = userAgent;
	}

	public static String getUserAgent() {
		return sUserAgent;
	}

	/** 收到 401 时是否交给 OfflineCallback 重新登录。 */
	public static void setSupportReconnect(boolean supportReconnect) {
		sSupportReconnect = supportReconnect;
	}

	public static boolean isSupportReconnect() {
		return sSupportReconnect;
	}
}
