/*
 * Stores and reads the launch pad's activity promotions through JsonCache, one entry per api key.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;

import java.util.List;

/**
 * The promoted activities of the launch pad feed, kept by request api key for offline use.
 */
public class ActivityPromotionEntityCache {

    private static final String NAME = "activity_promotion";

    public static void update(Context context, String apiKey, List<ModulePromotionEntityDTO> entities) {
        JsonCache.put(context, NAME, apiKey, entities);
    }

    /** The cached entities, or null when there are none. */
    public static List<ModulePromotionEntityDTO> get(Context context, String apiKey) {
        // The anonymous TypeToken keeps the element type, so Gson rebuilds each item as a
        // ModulePromotionEntityDTO and not as a map.
        return JsonCache.get(context, NAME, apiKey, new TypeToken<List<ModulePromotionEntityDTO>>() {}.getType());
    }
}
