/*
 * Keeps the user's session and small settings in one private SharedPreferences file, which is read
 * fresh on every call and written with commit, so each write reaches storage before the method
 * returns. logonSuccess stores the account, uid, token and access points. offLine removes the
 * session keys but leaves the account, device id and logon version. isLoggedIn tests the token and
 * uid that those two methods manage.
 */
package com.taltevo.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.LogonCommandResponse;

import java.util.List;

/**
 * The user's local state: the logged-on account, its uid, token and push access points, and the
 * values that screens keep under their own keys. A user is logged in while a token and a uid are
 * stored; offLine forgets both, and his current scene, which unlike the caches is not kept per uid.
 */
public class LocalPreferences {

    private static final String FILE_NAME = "local_preferences";

    private static final String KEY_ACCOUNT = "pref_key_account";
    private static final String KEY_UID = "pref_key_uid";
    private static final String KEY_TOKEN = "pref_key_token";
    private static final String KEY_ACCESS_POINTS = "pref_key_access_points";
    private static final String KEY_DEVICE_ID = "pref_key_device_id";
    private static final String KEY_LATEST_LOGON_VERSION = "pref_key_latest_logon_version";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps what a logon gives back, and the version that logged on, which StaticUtils.incompatible
     * compares with. The password is not kept.
     */
    public static void logonSuccess(Context context, String account, String password, LogonCommandResponse response) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(KEY_ACCOUNT, account);
        // Without a response only the account and version change; the uid, token and access points
        // keep whatever an earlier logon stored.
        if (response != null) {
            // A null uid is stored as 0, which makes isLoggedIn false.
            editor.putLong(KEY_UID, response.getUid() == null ? 0L : response.getUid());
            editor.putString(KEY_TOKEN, response.getLoginToken());
            // The list is kept as Gson JSON text, and getAccessPoints turns it back into a
            // List<String>.
            editor.putString(KEY_ACCESS_POINTS, new Gson().toJson(response.getAccessPoints()));
        }
        editor.putInt(KEY_LATEST_LOGON_VERSION, StaticUtils.getVersionCode());
        editor.commit();
    }

    /**
     * The scene key is removed by its literal name, so code that saves the scene through
     * saveString must use exactly pref_current_scene.
     */
    public static void offLine(Context context) {
        prefs(context).edit()
                .remove(KEY_UID)
                .remove(KEY_TOKEN)
                .remove(KEY_ACCESS_POINTS)
                .remove("pref_current_scene")
                .commit();
    }

    public static boolean isLoggedIn(Context context) {
        String token = getToken(context);
        // Needs both a non-empty token and a non-zero uid; if either is missing, as after offLine,
        // the user counts as logged out.
        return token != null && !token.isEmpty() && getUid(context) != 0L;
    }

    public static long getUid(Context context) {
        return prefs(context).getLong(KEY_UID, 0L);
    }

    public static String getAccount(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, "");
    }

    public static String getToken(Context context) {
        // Unlike getAccount, which falls back to an empty string, this returns null when no token
        // is stored.
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).commit();
    }

    public static List<String> getAccessPoints(Context context) {
        String json = prefs(context).getString(KEY_ACCESS_POINTS, null);
        // Null when nothing was saved or after offLine, so callers must check before iterating.
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    public static void saveAccessPoints(Context context, List<String> accessPoints) {
        prefs(context).edit().putString(KEY_ACCESS_POINTS, new Gson().toJson(accessPoints)).commit();
    }

    /** This device's id, made once by StaticUtils and kept. */
    public static String getDeviceID(Context context) {
        String deviceId = prefs(context).getString(KEY_DEVICE_ID, null);
        // The id is made only on the first call and read back afterwards. offLine does not remove
        // it, so it stays the same across logins.
        if (deviceId == null) {
            deviceId = StaticUtils.getDeviceID(context);
            prefs(context).edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    /**
     * The generic accessors share the file with the fixed keys above, so passing one of those keys
     * reads or overwrites session state.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
