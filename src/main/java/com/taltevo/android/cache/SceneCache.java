/*
 * Keeps the user's whole scene list as a single JsonCache entry under the fixed key KEY_ALL.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.taltevo.rest.ui.user.SceneDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes (the communities and organizations the user acts in) of the logged-in user.
 */
public class SceneCache {

    private static final String NAME = "scene";
    private static final String KEY_ALL = "all";

    /** All cached scenes; empty when there are none. */
    public static List<SceneDTO> getAll(Context context) {
        List<SceneDTO> list = JsonCache.get(context, NAME, KEY_ALL, new TypeToken<List<SceneDTO>>() {}.getType());
        // Never null, so callers can loop over the result directly.
        return list == null ? new ArrayList<SceneDTO>() : list;
    }

    public static void updateAll(Context context, List<SceneDTO> scenes) {
        // A null list is stored as an empty one, which getAll then returns as empty.
        JsonCache.put(context, NAME, KEY_ALL, scenes == null ? new ArrayList<SceneDTO>() : scenes);
    }
}
