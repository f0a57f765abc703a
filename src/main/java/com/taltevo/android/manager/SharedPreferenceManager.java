/*
 * Keeps the app's small settings (login flag, sign-in name, session id, notification and contact
 * toggles, printer auto-connect, script cache version, and any typed value under a caller's key)
 * in one private Android SharedPreferences file. Every method asks the given Context for that file
 * by name on each call and holds no state of its own beyond the key constants. Getters return a
 * fixed or caller-given default until a value is saved. Setters edit one key and write it. The
 * named helpers and the generic typed ones share the same file, so one key can be reached through
 * either.
 */
package com.taltevo.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevo.android.developer.ELog;

/**
 * All helpers read and write the single private preferences file SHARED_FILE_NAME, so every key
 * here must be unique within that file.
 */
public class SharedPreferenceManager {
	
	private static final String TAG = SharedPreferenceManager.class.getSimpleName();
	/**
	 * Every helper opens this name, so changing it points all of them at a new, empty file: values
	 * saved under the old name are no longer read, and each getter falls back to its default.
	 */
	public static final String SHARED_FILE_NAME = "taltevo_education";
	public static final String SHARED_SIGN_IN_NAME = "taltevo_sign_in_user_name";
	public static final String SHARED_IS_LOG_IN = "is_log_in";
	public static final String SHARED_SESSION_ID = "session_id";
	public static final String SHARED_NOTIFICATION_VOICE = "notification_voice";
	public static final String SHARED_NOTIFICATION_VIBRATION = "notification_vibration";
	public static final String SHARED_OPEN_CONTACT = "open_contact";

	public static final String KEY_CONTACT_UPLOAD_STATUS = "key_contact_upload_status";
	public static final String KEY_AUTO_CONNECT_TO_GPRINTER = "key_auto_connect_to_gprinter";
	public static final String KEY_JS_CACHE_VERSION = "key_js_cache_version";

	/**
	 * These two keys lack the key_ prefix used by most others. Because they live in the same file,
	 * any other code storing under "latitude" or "longitude" overwrites them.
	 */
	public static final String KEY_USER_LOCATION_LATITUDE = "latitude";
	public static final String KEY_USER_LOCATION_LONGITUDE = "longitude";
	public static final String KEY_PUNCH_TIME = "key_punch_time";
    public static final String KEY_PUNCH_LAST_TIME = "key_punch_last_time";
	public static final String KEY_LOCATION_REPORT_FREQUENCY = "key_location_report_frequency";

	public static final String SHARED_USE_SYSTEM_EMOJI = "use_system_emoji";
    public static final String SHARED_ADDR_BANNER_CLEARED = "addr_banner_cleared";
	public static final String KEY_UNREAD_MSG_COUNT = "key_unread_msg_count";

	//developer
	public static final String KEY_DEVELOPER_JPUSH_TAG = "key_developer_jpush_tag";
	public static final String KEY_DEVELOPER_SERVER_BASE = "key_developer_server_base";
	public static final String KEY_DEVELOPER_WEB_SOCKET = "key_developer_web_socket";
	public static final String KEY_DEVELOPER_SHOW_TOAST_WHEN_GOT_JPUSG = "key_developer_show_toast_when_got_jpusg";

	public static final String KEY_REPORT_CONFIG_VERSION = "key_report_config_version";
    public static final String KEY_POINT_RULE_URL = "key_point_rule_url";
	public static final String KEY_SHAKE_CONFIG = "key_shake_config";
	
	/**
	 * Returns false until saveLoginState(context, true) has been written. The same key can also be
	 * set through setState or saveBoolean with SHARED_IS_LOG_IN, since all of them write booleans
	 * to one file.
	 */
	public static boolean getLoginState(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(
    			SHARED_FILE_NAME, context.MODE_PRIVATE);
    	return sharedPreferences.getBoolean(SHARED_IS_LOG_IN, false);
	}
	
	public static void saveLoginState(Context context, boolean flag) {
		// The flag is logged before the editor is opened, so the log line appears whether or not
		// the write that follows succeeds.
		ELog.i(TAG, "update login status -- flag = "+flag);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(SHARED_IS_LOG_IN, flag);
		// commit writes synchronously on the calling thread, so these save methods block until the
		// data is on disk.
		edit.commit();
	}
	
	public static String getLoginName(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		// getSharedPreferences does not return null, so this branch always reads the stored name,
		// defaulting to "".
		if (sharedPreferences != null) {
			return sharedPreferences.getString(SHARED_SIGN_IN_NAME, "");
		}
		return "";
	}
	
	/**
	 * Returns "" rather than null when no id is stored, so callers can test for an empty string.
	 */
	public static String getSessionId(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString(SHARED_SESSION_ID, "");
	}
	
	/**
	 * Passing null removes the key, because putString with null acts like remove. A later
	 * getSessionId then returns "".
	 */
	public static void saveSessionId(Context context, String sessionId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(SHARED_SESSION_ID, sessionId);
		edit.commit();
	}
	
	public static void saveNotificationVoice(Context context, boolean voiceOpenStatus) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(SHARED_NOTIFICATION_VOICE, voiceOpenStatus);
		edit.commit();
	}
	
	public static boolean getNotificationVoice(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(
    			SHARED_FILE_NAME, Context.MODE_PRIVATE);
    	// Voice and vibration default to enabled when nothing has been stored yet; the contact
    	// setting defaults to disabled.
    	return sharedPreferences.getBoolean(SHARED_NOTIFICATION_VOICE, true);
	}
	
	public static void saveNotificationVibration(Context context, boolean vibrationOpenStatus) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(SHARED_NOTIFICATION_VIBRATION, vibrationOpenStatus);
		edit.commit();
	}
	
	/**
	 * Reads the value saved by saveNotificationVibration. The true default means a fresh install
	 * reports vibration on.
	 */
	public static boolean getNotificationVibraton(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(
    			SHARED_FILE_NAME, Context.MODE_PRIVATE);
    	return sharedPreferences.getBoolean(SHARED_NOTIFICATION_VIBRATION, true);
	}
	
	public static void saveOpenContact(Context context, boolean contactOpenStatus) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(SHARED_OPEN_CONTACT, contactOpenStatus);
		edit.commit();
	}
	
	/**
	 * Only saveOpenContact writes this key here, so the result stays false until that method or a
	 * generic boolean setter stores true.
	 */
	public static boolean getOpenContactStatus(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(
    			SHARED_FILE_NAME, Context.MODE_PRIVATE);
    	return sharedPreferences.getBoolean(SHARED_OPEN_CONTACT, false);
	}
	
	/**
	 * This and saveBoolean do the same thing. Both write with commit, so the value is on disk when
	 * the call returns.
	 */
	public static void setState(Context context, String key, boolean flag) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(key, flag);
		edit.commit();
	}

	/**
	 * Writing an int under a key that held a boolean replaces its type. Reading it back must then
	 * use the int getters, because getLong or getFloat on an int entry throws ClassCastException.
	 */
	public static void setState(Context context, String key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * Reads a boolean stored under this key. Reading a key that was saved with the int overload of
	 * setState throws ClassCastException.
	 */
	public static boolean getState(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * Reads the same stored int as getInt below; the two are interchangeable for keys written by
	 * the int setState.
	 */
	public static int getState(Context context, String key, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * Because saveLong uses apply, which updates the in-memory map at once, this getter sees a new
	 * long right after saveLong returns, before the disk write has finished.
	 */
	public static long getLong(Context context, String key, long defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, defValue);
	}
	
	/**
	 * Pairs with saveFloat. A key written with setState's int overload is stored as an int, so
	 * reading it here throws ClassCastException instead of converting it.
	 */
	public static float getFloat(Context context, String key, float defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getFloat(key, defValue);
	}
	
	public static void saveFloat(Context context, String key, float value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	/**
	 * defValue is returned as given when the key is absent, so a null default yields null. Passing
	 * "" keeps the result non-null.
	 */
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defValue);
	}
	
	/**
	 * As with saveSessionId, a null value removes the key, and the next getString returns the
	 * caller's default.
	 */
	public static void saveString(Context context, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public static void saveLong(Context context, String key, long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putLong(key, value);
		// Unlike the other setters, this uses apply, which returns at once and writes to disk
		// asynchronously.
		edit.apply();
	}

	/**
	 * Off unless saveAutoConnectToGPrinter has stored true.
	 */
	public static boolean getAutoConnectToGPrinter(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(KEY_AUTO_CONNECT_TO_GPRINTER, false);
	}

	public static void saveAutoConnectToGPrinter(Context context, boolean autoConnectToGPrinter) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(KEY_AUTO_CONNECT_TO_GPRINTER, autoConnectToGPrinter);
		edit.commit();
	}

	/**
	 * The version string is stored unchanged, and null removes it.
	 */
	public static void saveJsCacheVersion(Context context, String jsCseVersion) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(KEY_JS_CACHE_VERSION, jsCseVersion);
		edit.commit();
	}

	/**
	 * Returns "" before any version has been saved. For example, a fresh install gives "", which
	 * differs from any non-empty version passed in later.
	 */
	public static String getJsCacheVersion(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString(KEY_JS_CACHE_VERSION, "");
	}

	/** Whether shaking the phone opens the door (the user's setting from the server); off by default. */
	public static boolean getShakeConfig(Context context) {
		// Same as getBoolean(context, KEY_SHAKE_CONFIG, false), so the generic helpers can read
		// this setting too.
		return getBoolean(context, KEY_SHAKE_CONFIG, false);
	}

	/**
	 * Goes through saveBoolean, so it writes with commit and blocks until the value is on disk.
	 */
	public static void saveShakeConfig(Context context, boolean open) {
		saveBoolean(context, KEY_SHAKE_CONFIG, open);
	}
}
