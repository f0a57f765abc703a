/*
 * Lazily creates one process-wide holder whose app id is read from preferences at first access
 * only. Later changes to the stored key are not seen until the process restarts.
 */
package com.taltevo.android.plugin.live;

import android.content.Context;

import com.brivatix.sdk.core.util.Preferences;

/**
 * The live video service as the app knows it: the application id under which the live SDK was
 * set up (empty until the SDK stored one), which the push locators name.
 */
public class Live {

    private static Live sInstance;

    public final String appId;

    private Live(Context context) {
        appId = Preferences.getInstance(context).getString("key_sdk_app_id", "");
    }

    public static synchronized Live getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            sInstance = new Live(context.getApplicationContext());
        }
        return sInstance;
    }
}
