/*
 * Reads an owner's cached wifi settings from JsonCache; this class only reads.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.taltevo.rest.wifi.WifiSettingDTO;

import java.util.List;

/**
 * The wifi settings of an owner (such as a community), kept by owner type and id.
 */
public class WifiSettingListCache {

    private static final String NAME = "wifi_setting";

    /** The cached settings, or null when there are none. */
    public static List<WifiSettingDTO> get(Context context, String ownerType, long ownerId) {
        // The key joins type and id, as in "community/7", so each owner has its own entry.
        return JsonCache.get(context, NAME, ownerType + "/" + ownerId, new TypeToken<List<WifiSettingDTO>>() {}.getType());
    }
}
