/*
 * Caches yellow page DTOs through a content provider, one row per DTO, keyed by id and entity
 * type, with the whole DTO serialized to JSON. deContruct writes id, type and JSON, while build
 * restores a DTO from the JSON column alone, so the id and type columns serve only for selecting
 * rows. Reads select by type, or by id and type. updateAll replaces the full set for a type in one
 * provider call, while incrementUpdate only inserts rows. Both write methods are synchronized on
 * the class.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.yellowPage.YellowPageDTO;

import java.util.ArrayList;
import java.util.List;

public class YellowPageCache {

    public static final String TABLE_NAME = "table_yellow_page";
    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "entity_type";
    public static final String KEY_JSON = "json";
    public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME +" ("           +
            KEY_MAIN_ID                         + " integer primary key autoincrement, "                        +
            KEY_ID                              + " bigint, "                                               +
            KEY_TYPE                            + " integer, "                                                  +
            KEY_JSON                             + " text, "                                                    +
            "login_account"                     + " bigint, "                                              +
            "table_version"                     + " integer); ";

    public static final String[] PROJECTION = new String[]{
            KEY_MAIN_ID,
            KEY_ID,
            KEY_TYPE,
            KEY_JSON
    };
    /**
     * Must stay in PROJECTION's order; build reads only _JSON.
     */
    public static final int _MAIN_ID                     = 0;
    public static final int _ID                     = 1;
    public static final int _TYPE                       = 2;
    public static final int _JSON                        = 3;


    /**
     * A null cursor yields null; otherwise the current row's JSON is parsed without moving the
     * cursor.
     */
    public static YellowPageDTO build(Cursor cursor) {
        return null == cursor ? null : GsonHelper.fromJson(cursor.getString(_JSON), YellowPageDTO.class);
    }

    /**
     * The DTO must be non-null; its id and type are copied into their own columns next to the full
     * JSON so queries can filter on them.
     */
    public static ContentValues deContruct(YellowPageDTO dto) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, dto.getId());
        values.put(KEY_TYPE, dto.getType());
        values.put(KEY_JSON, GsonHelper.toJson(dto));
        return values;
    }

    /**
     * Returns only the first matching row, or null when nothing matches; returning inside try
     * still runs finally, so the cursor is closed.
     */
    public static YellowPageDTO getItem(Context context, long id, byte type) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The byte prints as a decimal number, so id 7 and type 3 give "id = 7 AND entity_type
            // = 3".
            String selection = KEY_ID +" = "+id +" AND "+KEY_TYPE+" = "+type;
            cursor = resolver.query(CacheProvider.CacheUri.YELLOW_PAGE, PROJECTION, selection, null, null);
            if(null != cursor && cursor.moveToNext()) {
                return build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }
        return null;
    }

    public static List<YellowPageDTO> getItems(Context context, byte type) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        // The list comes back empty, never null, when the query returns null or no rows.
        List<YellowPageDTO> dtos = new ArrayList<>();
        try {
            String selection = KEY_TYPE+" = "+type;
            cursor = resolver.query(CacheProvider.CacheUri.YELLOW_PAGE, PROJECTION, selection, null, null);
            if(null != cursor) {
                while(cursor.moveToNext()) {
                    dtos.add(build(cursor));
                }
            }
        } finally {
            Utils.close(cursor);
        }
        return dtos;
    }

    public static synchronized void updateAll(Context context, byte type, List<YellowPageDTO> dtos) {
        ContentResolver resolver = context.getContentResolver();
        // A null or empty list clears every row of this type and returns, so passing nothing
        // empties the cache for that type.
        if(null == dtos || 0 == dtos.size()) {
            resolver.delete(CacheProvider.CacheUri.YELLOW_PAGE, KEY_TYPE+" = "+type, null);
            return;
        }

        ContentValues[] contentValuesArray = new ContentValues[dtos.size()];
        for (int i = 0; i < dtos.size(); i++) {
            contentValuesArray[i] = deContruct(dtos.get(i));
        }

        // This is the same clause the empty-list branch deletes with, so both paths target exactly
        // the rows of this type.
        String whereClause = KEY_TYPE+" = "+type;

        // Let the provider replace all rows of this type in one call
        Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.YELLOW_PAGE, whereClause, null, contentValuesArray);
        // The provider's call method receives "function_cache" as the method name, no arg string,
        // and the bundle packing the URI, where clause and new rows as extras.
        resolver.call(CacheProvider.CacheUri.YELLOW_PAGE, "function_cache", null, bundle);
    }

    public static synchronized void incrementUpdate(Context context, byte type, List<YellowPageDTO> dtos) {

        // Unlike updateAll, a null or empty list changes nothing here.
        if(null == dtos || 0 == dtos.size()) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();

        ContentValues[] contentValuesArray = new ContentValues[dtos.size()];
        for (int i = 0; i < dtos.size(); i++) {
            contentValuesArray[i] = deContruct(dtos.get(i));
        }

        // Rows are only inserted; no existing rows are deleted first.
        resolver.bulkInsert(CacheProvider.CacheUri.YELLOW_PAGE, contentValuesArray);
    }
}
