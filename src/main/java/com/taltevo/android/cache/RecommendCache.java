/*
 * Caches recommendation items as rows in a table reached through a content provider, keyed by a
 * numeric type and an id, with each item's payload kept as a JSON string. Writes turn items into
 * ContentValues with toContentValues and pass them to bulkInsert. Reads query by type and rebuild
 * each cursor row with build, which also parses the JSON into user info for type 1 rows. Deletes
 * remove rows by type alone, or by type and id together. Only addItems is synchronized on the
 * class; the other methods run without that lock.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.modual.recommend.RecommendItem;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.recommend.RecommendUserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecommendCache {
    private static final String TAG = RecommendCache.class.getName();

    public static final String TABLE_NAME = "table_recommends";
    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_RECOMMEND_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_JSON_STRING = "json_string";
    /**
     * The _id column is filled by SQLite autoincrement, and the login_account and table_version
     * columns are neither put into ContentValues nor projected by these methods.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +" ("                                                                +
            KEY_MAIN_ID                 + " integer primary key autoincrement, "                                                            +
            KEY_RECOMMEND_TYPE          + " integer, "                                                                                      +
            KEY_ID                      + " bigint, "                                                                                       +
            KEY_JSON_STRING             + " text, "                                                                                         +
            "login_account"             + " bigint, "                                             +
            "table_version"             + " integer); ";

    public static final String[] PROJECTION = new String[]{
            KEY_MAIN_ID,
            KEY_RECOMMEND_TYPE,
            KEY_ID,
            KEY_JSON_STRING,
    };
    /**
     * These indexes follow the order of PROJECTION, so build reads correct columns only from
     * cursors queried with that projection; reordering PROJECTION means updating them together.
     */
    private static final int _MAIN_ID = 0;
    private static final int _RECOMMEND_TYPE = 1;
    private static final int _ID = 2;
    private static final int _JSON_STRING = 3;

    /**
     * Returns null for a null cursor; otherwise it reads the row the cursor already points at
     * without moving it, so the caller must position the cursor first.
     */
    public static RecommendItem build(Cursor cursor) {
        RecommendItem result = null;
        if(null == cursor) {
            return result;
        }

        Gson gson = GsonHelper.newGson();

        result = new RecommendItem();
        result.id = cursor.getLong(_ID);
        result.type = cursor.getInt(_RECOMMEND_TYPE);
        result.jsonString = cursor.getString(_JSON_STRING);
        // Only type 1 rows get a parsed userInfo; every other type keeps just the raw jsonString
        // and leaves userInfo null.
        switch (result.type) {
            // recommended user
            case 1:
                result.userInfo = gson.fromJson(result.jsonString, RecommendUserInfo.class);
                break;
        }
        return result;
    }

    /**
     * _id is left out so the database assigns it; a null item throws NullPointerException on the
     * first field read.
     */
    public static ContentValues toContentValues(RecommendItem item) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.id);
        values.put(KEY_RECOMMEND_TYPE, item.type);
        values.put(KEY_JSON_STRING, item.jsonString);
        return values;
    }

    public static List<RecommendItem> getByType(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();

        List<RecommendItem> results = new ArrayList<RecommendItem>();
        RecommendItem object;
        Cursor cursor = null;
        try {
            // The int is concatenated directly, so type 1 gives the selection "type = 1" with no
            // selection arguments.
            String selection = KEY_RECOMMEND_TYPE + " = " + type;
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_RECOMMEND, PROJECTION, selection, null, null);
            if(null != cursor) {
                // The list comes back empty, never null, when the query returns null or no rows.
                while(cursor.moveToNext()) {
                    object = build(cursor);
                    results.add(object);
                }
            }
        } finally {
            // Runs in finally so the cursor is closed even if build throws while parsing JSON.
            Utils.close(cursor);
        }
        return results;
    }


    /**
     * A null or empty list returns before any provider call; otherwise every item goes out in a
     * single bulkInsert, under the class lock.
     */
    public static synchronized void addItems(Context context, List<RecommendItem> items) {
        if(null == items || 0 == items.size()) {
            return ;
        }

        ContentResolver resolver = context.getContentResolver();
        ContentValues[] contentValuesArray = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            contentValuesArray[i] = toContentValues(items.get(i));
        }
        resolver.bulkInsert(CacheProvider.CacheUri.CONTENT_RECOMMEND, contentValuesArray);
    }

    public static void deleteItem(Context context, RecommendItem item) {
        ContentResolver resolver = context.getContentResolver();

        // Matching on both type and id, for example type 1 and id 42, gives "type = 1 AND id =
        // 42", which deletes every row with that pair.
        String where = KEY_RECOMMEND_TYPE + " = " + item.type + " AND "
                +KEY_ID + " = " + item.id;
        resolver.delete(CacheProvider.CacheUri.CONTENT_RECOMMEND, where, null);
    }
    /**
     * Sends one delete per item instead of one combined statement; a null or empty list does
     * nothing.
     */
    public static void deleteItems(Context context, List<RecommendItem> items) {
        if(null == items || 0 == items.size()) {
            return ;
        }

        ContentResolver resolver = context.getContentResolver();
        for(RecommendItem item : items) {
            String where = KEY_RECOMMEND_TYPE + " = " + item.type + " AND "
                    +KEY_ID + " = " + item.id;
            resolver.delete(CacheProvider.CacheUri.CONTENT_RECOMMEND, where, null);
        }
    }

    /**
     * Removes every cached row of the given type.
     */
    public static void deleteByType(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();

        String where = KEY_RECOMMEND_TYPE + " = " + type;
        resolver.delete(CacheProvider.CacheUri.CONTENT_RECOMMEND, where, null);
    }
}
