/*
 * Saves filter items through JsonCache by turning each into an Item whose data is a JSON tree. It
 * then rebuilds them with the data class the caller gives.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltevo.android.modual.launchpad.view.FilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The community filters of the bulletin screen, kept by request api key. Each item's data is
 * kept as JSON and read back as the class the caller names.
 */
public class BulletinFilterCache {

    private static final String NAME = "bulletin_filter";

    /**
     * Mirror of a filter item that Gson can write and read back; data stays a JSON tree because
     * its class is known only when reading.
     */
    private static class Item {
        String name;
        long id;
        String avatarUrl;
        JsonElement data;
    }

    public static void updateAll(Context context, String apiKey, List<FilterView.FilterItem> filterItems) {
        Gson gson = new Gson();
        List<Item> items = new ArrayList<>();
        for (FilterView.FilterItem filterItem : filterItems) {
            Item item = new Item();
            item.name = filterItem.name;
            item.id = filterItem.id;
            item.avatarUrl = filterItem.avatarUrl;
            // Converted now, while the object's own class is at hand; null data stays null.
            item.data = filterItem.data == null ? null : gson.toJsonTree(filterItem.data);
            items.add(item);
        }
        JsonCache.put(context, NAME, apiKey, items);
    }

    /** The cached filters, with their data read as dataClass, or null when there are none. */
    public static <T> List<FilterView.FilterItem> get(Context context, String apiKey, Class<T> dataClass) {
        List<Item> items = JsonCache.get(context, NAME, apiKey, new TypeToken<List<Item>>() {}.getType());
        if (items == null) {
            return null;
        }
        Gson gson = new Gson();
        List<FilterView.FilterItem> filterItems = new ArrayList<>();
        for (Item item : items) {
            // The tree is read as dataClass, so the caller must name the class the data had when
            // saved to get the same kind of object back.
            Object data = item.data == null ? null : gson.fromJson(item.data, dataClass);
            filterItems.add(new FilterView.FilterItem(item.name, item.id, item.avatarUrl, data));
        }
        return filterItems;
    }
}
