/*
 * A process-wide singleton wraps one private SharedPreferences file. Reads return the stored value
 * or a default, and writes are saved through apply.
 */
package com.brivatix.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored settings, in one preferences file of the app. */
public class Preferences {

    private static final String PREF_NAME = "brivatix_sdk";
    private static Preferences sInstance;

    private final SharedPreferences mPrefs;

    private Preferences(Context context) {
        // Using the application context means no activity is held for the life of the process.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Preferences(context);
        }
        return sInstance;
    }

    /** The stored text, or "" when none is stored. */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a following get
        // sees the new value, but a crash right after may lose it.
        mPrefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
