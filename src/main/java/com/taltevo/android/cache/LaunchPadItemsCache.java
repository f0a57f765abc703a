/*
 * Caches launch-pad item lists through the launch-pad items provider URI, one row per community
 * id, path and item group, with the whole list stored as JSON bytes. update turns a list into
 * ContentValues with deConstruct, queries for a row matching the three keys, then updates that row
 * or inserts a new one. get runs the same three-key query and hands the first row to build, which
 * parses the JSON back and sorts it by defaultOrder. The read and write paths share the column
 * names, the PROJECTION order and the index constants, which must stay aligned.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LaunchPadItemsCache {

    /** 表名 */
    public static final String TABLE_NAME                   = "table_launchpad_items";
    /** 主id */
    public static final String KEY_MAIN_ID                  = BaseColumns._ID;
    /** 项目id */
    public static final String KEY_COMMUNITY_ID             = "community_id";
    /** 路径 */
    public static final String KEY_PATH                     = "path";
    /** 分组 */
    public static final String KEY_ITEM_GROUP               = "item_group";
    /** json数据 */
    public static final String KEY_JSON                     = "json";

    /**
     * The login_account and table_version columns are created here but are not set or read
     * anywhere in this class.
     */
    public static final String SQL_CREATE_TABLE             = "create table if not exists "
                                                            + TABLE_NAME
                                                            + " ("
                                                            + KEY_MAIN_ID + " integer primary key autoincrement, "
                                                            + KEY_COMMUNITY_ID + " bigint, "
                                                            + KEY_PATH + " text, "
                                                            + KEY_ITEM_GROUP + " text, "
                                                            + KEY_JSON + " text, "
                                                            + "login_account bigint, "
                                                            + "table_version integer"
                                                            + ");";

    /**
     * This column order fixes the cursor indexes below, so adding or reordering a column means
     * changing _MAIN_ID through _JSON as well.
     */
    public static final String[] PROJECTION = {KEY_MAIN_ID,
            KEY_COMMUNITY_ID,
            KEY_PATH,
            KEY_ITEM_GROUP,
            KEY_JSON
    };

    private static final String TAG = LaunchPadItemsCache.class.getName();
    /**
     * Indexes into PROJECTION; for example _JSON = 4 is the position of KEY_JSON.
     */
    private static final int _MAIN_ID                       = 0;
    private static final int _COMMUNITY_ID                  = 1;
    private static final int _PATH                          = 2;
    private static final int _ITEM_GROUP                    = 3;
    private static final int _JSON                          = 4;

    /**
     * Reads the JSON column of the cursor's current row, so the caller must already have moved the
     * cursor onto a row. A null column or malformed JSON leaves the empty list, and for malformed
     * JSON the stack trace is printed. A stored JSON null makes Gson return null, and that null is
     * returned.
     */
    public static List<LaunchPadItemDTO> build(Cursor cursor) {
        final Gson gson = GsonHelper.newGson();
        List<LaunchPadItemDTO> launchPadItemsResponse = new ArrayList<>();

        if (cursor.getBlob(_JSON) != null) {
            try {
                // The bytes are decoded with the platform default charset, which matches the
                // getBytes() call in deConstruct.
                launchPadItemsResponse = gson.fromJson((new String(cursor.getBlob(_JSON))), new TypeToken<List<LaunchPadItemDTO>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Sorting on every read means callers get items in ascending defaultOrder whatever order
        // was stored.
        sortLaunchPadItems(launchPadItemsResponse);
        return launchPadItemsResponse;
    }

    /**
     * Returns null when the list is null, empty or starts with a null item, and update then writes
     * nothing. The path and group columns come from the first item, e.g. [A(location "/home",
     * group "Bizs"), B] stores path "/home", group "Bizs" and both items as JSON.
     */
    public static ContentValues deConstruct(long communityId, List<LaunchPadItemDTO> launchPadItemsResponse) {
        final Gson gson = GsonHelper.newGson();
        ContentValues contentValues = null;
        if(null != launchPadItemsResponse && launchPadItemsResponse.size() != 0 && (null != launchPadItemsResponse.get(0))) {
            LaunchPadItemDTO first = launchPadItemsResponse.get(0);
            contentValues = new ContentValues();
            contentValues.put(KEY_COMMUNITY_ID, communityId);
            contentValues.put(KEY_PATH, first.getItemLocation());
            contentValues.put(KEY_ITEM_GROUP, first.getItemGroup());
            // The whole list is stored as one byte array, so a single row holds every item of the
            // group.
            contentValues.put(KEY_JSON, gson.toJson(launchPadItemsResponse).getBytes());
        }
        return contentValues;
    }

    /**
     * The class-level lock serializes the query-then-write pair, so two callers of this method
     * cannot both find no row and then both insert. The lookup uses the path and group arguments,
     * not the values taken from the list.
     */
    public synchronized static void update(Context context, long communityId, String path, String group, List<LaunchPadItemDTO> launchPadItemsResponse) {
        if (null != context && null != launchPadItemsResponse) {
            ContentResolver cr = context.getContentResolver();
            ContentValues contentValues = deConstruct(communityId, launchPadItemsResponse);
            // community_id = 110 AND path = '/home' AND item_group = 'BizsModule'
            String where = LaunchPadItemsCache.KEY_COMMUNITY_ID + " = " + communityId
                    + " AND " + KEY_PATH + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(path))
                    + " AND " + KEY_ITEM_GROUP + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(group));

            // When deConstruct returned null nothing happens, so passing an empty list does not
            // clear an existing row.
            if(null != contentValues) {
                Cursor cursor = null;
                try {
                    cursor = cr.query(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS,
                            PROJECTION,
                            where,
                            null, null);

                    // When any row matches, every matching row gets the same new values.
                    if (null != cursor && cursor.getCount() > 0) {
                        cr.update(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS, contentValues, where, null);
                    } else {
                        cr.insert(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS, contentValues);
                    }
                } finally {
                    // Closing in finally releases the cursor even if the provider call throws.
                    Utils.close(cursor);
                }
            }
        }
    }

    /**
     * Returns an empty list when no row matches. Unlike update, it does not check context for
     * null.
     */
    public static List<LaunchPadItemDTO> get(Context context, long communityId, String path, String group){
        List<LaunchPadItemDTO> launchPadItemsResponse = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = null;
        String where = LaunchPadItemsCache.KEY_COMMUNITY_ID + " = " + communityId
                + " AND " + KEY_PATH + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(path))
                + " AND " + KEY_ITEM_GROUP + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(group));

        try {
            cursor = cr.query(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS,
                    PROJECTION,
                    where,
                    null,
                    null);
            if (null != cursor) {
                // Only the first matching row is read.
                if (cursor.moveToNext()) {
                    launchPadItemsResponse = build(cursor);
                }
            }
        } finally {
            Utils.close(cursor);
        }

        return launchPadItemsResponse;
    }

    /**
     * 按 defaultOrder 从小到大排序，defaultOrder 为空时按 0 处理
     */
    public static void sortLaunchPadItems(List<LaunchPadItemDTO> list) {
        if (null == list || 0 == list.size()) {
            return;
        }
        Collections.sort(list, new Comparator<LaunchPadItemDTO>() {
            @Override
            public int compare(LaunchPadItemDTO lpDto1, LaunchPadItemDTO lpDto2) {
                // Null items and null defaultOrder both count as 0, so orders [3, null, 1] sort to
                // [null, 1, 3]. Collections.sort is stable, so items that tie keep their stored
                // order.
                int thisValue = 0;
                if(null != lpDto1 && null != lpDto1.getDefaultOrder()) {
                    thisValue = lpDto1.getDefaultOrder();
                }
                int otherValue = 0;
                if(null != lpDto2 && null != lpDto2.getDefaultOrder()) {
                    otherValue = lpDto2.getDefaultOrder();
                }
                return thisValue - otherValue;
            }
        });
    }
}
