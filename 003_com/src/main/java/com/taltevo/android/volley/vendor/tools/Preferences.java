package com.taltevo.android.volley.vendor.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络库的设置：服务器地址和缓存目录（由 initialize 给出），以及存在 SharedPreferences 里的
 * 登录 token、上传服务器地址和其它键值。
 */
public class Preferences {

	public static final String PREF_NAME = "volley_preferences";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_CONTENT_SERVER = "content_server";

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
		return prefs(context).getString(KEY_TOKEN, null);
	}

	public static void saveToken(Context context, String token) {
		prefs(context).edit().putString(KEY_TOKEN, token).commit();
	}

	public static String getContentServer(Context context) {
		return prefs(context).getString(KEY_CONTENT_SERVER, null);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
