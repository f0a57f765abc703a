/*
 * Shared store behind the cache classes: values become JSON through one Gson and sit in
 * LocalPreferences under a key built from the cache name, the user and the caller's key.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.taltevo.android.preferences.LocalPreferences;

import java.lang.reflect.Type;

/**
 * Keeps small cached lists as JSON in the local preferences, one entry per cache name, logged-in
 * user and key.
 */
class JsonCache {

    private static final Gson GSON = new Gson();

    private static String prefKey(Context context, String name, String key) {
        // The user id is part of the key, so after a switch of user none of the previous user's
        // entries are seen. For example, name "scene" with key "all" gives
        // "cache/scene/<uid>/all".
        return "cache/" + name + "/" + LocalPreferences.getUid(context) + "/" + key;
    }

    static void put(Context context, String name, String key, Object value) {
        LocalPreferences.saveString(context, prefKey(context, name, key), GSON.toJson(value));
    }

    /** The cached value, or null when nothing is cached under the key. */
    static <T> T get(Context context, String name, String key, Type type) {
        String json = LocalPreferences.getString(context, prefKey(context, name, key), null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            // JSON that no longer fits the type counts as no entry at all.
            return null;
        }
    }
}
