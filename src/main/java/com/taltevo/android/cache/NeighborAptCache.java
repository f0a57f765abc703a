/*
 * Caches apartment listings per community and building, storing the living count and the apartment
 * list as JSON bytes. get checks its arguments, queries by community id and building, and rebuilds
 * the response with build. update either sends one ContentValues row and its where clause to the
 * provider through ContentResolver.call, or deletes the row when the response is null or its
 * living count is missing or zero. toContentValues and build mirror each other over the count and
 * bundles columns.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.address.ApartmentDTO;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommandResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NeighborAptCache {

    /** 表名 */
    public static final String TABLE_NAME                   = "table_neighbor_apt";
    /** 主id */
    public static final String KEY_MAIN_ID                  = BaseColumns._ID;
    /** 项目id */
    public static final String KEY_COMMUNITY_ID             = "community_id";
    /** building */
    public static final String KEY_BUILDING                 = "building";
    /** 入住户数 */
    public static final String KEY_COUNT                    = "count";
    /** 门牌列表 */
    public static final String KEY_BUNDLES                  = "bundles";

    /**
     * The login_account and table_version columns are created here but are not set or read
     * anywhere in this class.
     */
    public static final String CREATE_TABLE                 = "create table if not exists "
                                                            + TABLE_NAME
                                                            + " ("
                                                            + KEY_MAIN_ID + " integer primary key autoincrement, "
                                                            + KEY_COMMUNITY_ID + " bigint, "
                                                            + KEY_BUILDING + " text, "
                                                            + KEY_COUNT + " integer, "
                                                            + KEY_BUNDLES + " text, "
                                                            + "login_account bigint, "
                                                            + "table_version integer"
                                                            + "); ";

    /**
     * This order fixes the index constants below, so a change here must be mirrored there.
     */
    public static final String[] PROJECTION                 = {KEY_MAIN_ID,
                                                            KEY_COMMUNITY_ID,
                                                            KEY_BUILDING,
                                                            KEY_COUNT,
                                                            KEY_BUNDLES};


    private static final String TAG = NeighborAptCache.class.getName();
    private static final int _ID                            = 0;
    private static final int _COMMUNITY_ID                  = 1;
    private static final int _BUILDING                      = 2;
    private static final int _COUNT                         = 3;
    private static final int _BUNDLES                       = 4;

    /**
     * Reads the count and bundles of the cursor's current row, which the caller must already have
     * positioned. The bytes are decoded with the platform default charset to match getBytes() in
     * toContentValues, and Gson parse exceptions are not caught, so they reach the caller of get.
     */
    public static ListApartmentByBuildingNameCommandResponse build(Cursor cursor) {
        final Gson gson = GsonHelper.newGson();
        ListApartmentByBuildingNameCommandResponse response = new ListApartmentByBuildingNameCommandResponse();

        response.setApartmentLivingCount(cursor.getInt(_COUNT));
        response.setApartmentList(gson.fromJson((new String(cursor.getBlob(_BUNDLES))), new TypeToken<List<ApartmentDTO>>() {
        }.getType()));

        return response;
    }

    /**
     * The community id and building become the key columns, and the whole apartment list is
     * serialized into one byte array. The response must not be null.
     */
    public static ContentValues toContentValues(ListApartmentByBuildingNameCommandResponse response, long communityId, String building) {
        final Gson gson = GsonHelper.newGson();
        ContentValues values = new ContentValues();

        values.put(KEY_COMMUNITY_ID, communityId);
        values.put(KEY_BUILDING, building);
        values.put(KEY_COUNT, response.getApartmentLivingCount());
        values.put(KEY_BUNDLES, gson.toJson(response.getApartmentList()).getBytes());

        return values;
    }

    /**
     * Returns null, not an empty response, when communityId is 0, building is empty, context is
     * null, or no row matches.
     */
    public static ListApartmentByBuildingNameCommandResponse get(Context context, long communityId, String building) {
        ListApartmentByBuildingNameCommandResponse nearbyApartmentResponse = null;

        if (0L == communityId || TextUtils.isEmpty(building) || context == null) {
            return nearbyApartmentResponse;
        }

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        String where = NeighborAptCache.KEY_COMMUNITY_ID + " = " + communityId
                + " AND " + NeighborAptCache.KEY_BUILDING + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(building));

        try {
            cursor = cr.query(CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT,
                    PROJECTION,
                    where,
                    null, null);

            // Only the first matching row is turned into a response.
            if (null != cursor && cursor.moveToNext()) {
                nearbyApartmentResponse = build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }

        return nearbyApartmentResponse;
    }

    /**
     * The class-level lock serializes writes from this method. A living count of 0 counts as no
     * data, so a building with no residents has its cached row deleted instead of stored.
     */
    public synchronized static void update(Context context, long communityId, String building, ListApartmentByBuildingNameCommandResponse response) {
        if (null != context) {
            if(null != response && null != response.getApartmentLivingCount() && 0 != response.getApartmentLivingCount()) {
                ContentResolver cr = context.getContentResolver();
                ContentValues[] values = {toContentValues(response, communityId, building)};
                String where = NeighborAptCache.KEY_COMMUNITY_ID + " = " + communityId
                        + " AND " + KEY_BUILDING + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(building));

                // The where clause and the one-row array are packed into a Bundle and passed
                // through ContentResolver.call under "function_cache", so the provider performs
                // the write rather than this class.
                Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT, where, null, values);
                cr.call(CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT, "function_cache", null, bundle);
            } else {
                // delete checks again for communityId 0 and an empty building, so those inputs
                // delete nothing.
                delete(context, communityId, building);
            }
        }
    }

    /**
     * Removes every row matching both the community id and the escaped building name.
     */
    private static void delete(Context context, long communityId, String building) {
        if (null != context && 0L != communityId && !TextUtils.isEmpty(building)) {
            ContentResolver cr = context.getContentResolver();
            String where = NeighborAptCache.KEY_COMMUNITY_ID + " = " + communityId
                    + " AND " + KEY_BUILDING + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(building));
            cr.delete(CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT, where, null);
        }
    }
}
