package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (outside code that no registry serves). The app
 * calls it once at start; the real SDK loads its native engine there. Here it only keeps the
 * application context.
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
