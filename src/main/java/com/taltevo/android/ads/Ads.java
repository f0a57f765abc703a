/*
 * Gives the folder where an ad's unpacked content goes and stores the last preloaded ad as JSON.
 * Each save overwrites the previous entry under the same key.
 */
package com.taltevo.android.ads;

import android.content.Context;

import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.launchad.LaunchAdDTO;

/**
 * Where the preloaded launch ad lives: its unpacked content in the ads folder, and the ad itself
 * kept under "adsPreload", which the preload compares with the server's ad.
 */
public class Ads {

    private static final String KEY_ADS_PRELOAD = "adsPreload";

    public static String getTargetDir(Context context) {
        // The path is built from FileManager's root.
        return FileManager.getPath(FileManager.PATH_ROOT + "ads");
    }

    public static void saveAds(Context context, LaunchAdDTO dto) {
        // Only the last saved ad is kept, because the key is fixed.
        LocalPreferences.saveString(context, KEY_ADS_PRELOAD, GsonHelper.toJson(dto));
    }
}
