/*
 * Static settings for the network layer. initialize stores the server base and cache dir in memory
 * for GsonRequest and RestRequestManager. The token and long values are read and written in a
 * private SharedPreferences file. The in-memory getters return null before initialize runs.
 */
package com.taltevo.android.volley.vendor.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * 网络库的设置：服务器地址和缓存目录（由 initialize 给出）；登录 token 和其它键值在应用的
 * local_preferences 里（LocalPreferences 写入 token 的同一个文件和键）。
 */
public class Preferences {

	public static final String PREF_NAME = "local_preferences";
	public static final String KEY_TOKEN = "pref_key_token";

	/**
	 * Held only in memory, so initialize must run again in each new process before any request
	 * builds its URL.
	 */
	private static String sServerBase;
	private static String sCacheDir;

	public static void initialize(Context context, String serverBase, String cacheDir) {
		sServerBase = serverBase;
		sCacheDir = cacheDir;
	}

	public static String getServerBase() {
		return sServerBase;
	}

	public static String getCacheDir() {
		return sCacheDir;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getToken(Context context) {
		// Null when no token has been saved.
		return prefs(context).getString(KEY_TOKEN, null);
	}

	/** 上传服务器的 host[:port]：没有哪个响应给出另外的地址，用 REST 服务器的。 */
	public static String getContentServer(Context context) {
		return sServerBase == null ? null : Uri.parse(sServerBase).getEncodedAuthority();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		// commit() writes synchronously on the calling thread before returning.
		prefs(context).edit().putLong(key, value).commit();
	}
}
