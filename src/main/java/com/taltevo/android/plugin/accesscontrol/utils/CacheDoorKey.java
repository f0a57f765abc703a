/*
 * Stores three values as JSON strings in one private SharedPreferences file and reads them back
 * with Gson. Each cache call overwrites its key with apply, which writes to disk in the
 * background. Each load returns null until its key has first been stored.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.taltevo.android.plugin.accesscontrol.model.AccessCapability;
import com.taltevo.android.plugin.accesscontrol.model.DoorAccessQRKey;
import com.taltevo.android.plugin.accesscontrol.model.UserKey;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

import java.util.List;

/**
 * The door keys kept on the phone, so that doors open without the network: the Bluetooth key
 * set, the QR keys and the access capability of the community, each stored as JSON.
 */
public class CacheDoorKey {

    private static final String PREF_NAME = "access_control_cache";
    private static final String KEY_DOOR_KEY = "door_key";
    private static final String KEY_QR_KEY = "qr_key";
    private static final String KEY_ACCESS_CAPABILITY = "access_capability";

    /**
     * The preferences are looked up on each call, and MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void cacheDoorkey(Context context, UserKey userKey) {
        // The whole key set is replaced; nothing from an earlier store is merged in.
        prefs(context).edit().putString(KEY_DOOR_KEY, GsonHelper.toJson(userKey)).apply();
    }

    /** @return the stored key set, or null when none is stored */
    public static UserKey loadCacheDoorkey(Context context) {
        String json = prefs(context).getString(KEY_DOOR_KEY, null);
        return json == null ? null : GsonHelper.fromJson(json, UserKey.class);
    }

    public static void cacheQrkey(Context context, List<DoorAccessQRKey> qrKeys) {
        prefs(context).edit().putString(KEY_QR_KEY, GsonHelper.toJson(qrKeys)).apply();
    }

    /** @return the stored QR keys, or null when none are stored */
    public static List<DoorAccessQRKey> loadCacheQrkey(Context context) {
        String json = prefs(context).getString(KEY_QR_KEY, null);
        // A TypeToken keeps the list's element type, which erasure would otherwise lose, so Gson
        // builds DoorAccessQRKey items rather than plain maps.
        return json == null ? null : GsonHelper.<List<DoorAccessQRKey>>fromJson(json, new TypeToken<List<DoorAccessQRKey>>() {
        }.getType());
    }

    /** Stores the capability as the JSON the caller made of it. */
    public static void cacheAccessCapapility(Context context, String accessCapabilityJson) {
        // The string is stored as given, without parsing. loadAccessCapapility later parses it as
        // AccessCapability, so it must be JSON of that shape.
        prefs(context).edit().putString(KEY_ACCESS_CAPABILITY, accessCapabilityJson).apply();
    }

    /** @return the stored capability, or null when none is stored */
    public static AccessCapability loadAccessCapapility(Context context) {
        String json = prefs(context).getString(KEY_ACCESS_CAPABILITY, null);
        return json == null ? null : GsonHelper.fromJson(json, AccessCapability.class);
    }
}
