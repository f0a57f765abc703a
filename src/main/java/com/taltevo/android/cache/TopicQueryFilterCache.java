/*
 * Keeps topic filters per scene token in JsonCache, handing back empty lists instead of null.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.taltevo.rest.ui.forum.TopicFilterDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic filters of the info flow, kept by scene token.
 */
public class TopicQueryFilterCache {

    private static final String NAME = "topic_query_filter";

    /** The cached filters; empty when there are none. */
    public static List<TopicFilterDTO> get(Context context, String sceneToken) {
        // String.valueOf turns a null token into the text "null", so every null token shares one
        // entry.
        List<TopicFilterDTO> list = JsonCache.get(context, NAME, String.valueOf(sceneToken), new TypeToken<List<TopicFilterDTO>>() {}.getType());
        return list == null ? new ArrayList<TopicFilterDTO>() : list;
    }

    /** Keeps the scene's filters as the server sent them. */
    public static void update(Context context, String sceneToken, List<TopicFilterDTO> filters) {
        // A null list is saved as an empty one, so get returns empty for it, just as for a token
        // never saved.
        JsonCache.put(context, NAME, String.valueOf(sceneToken), filters == null ? new ArrayList<TopicFilterDTO>() : filters);
    }
}
