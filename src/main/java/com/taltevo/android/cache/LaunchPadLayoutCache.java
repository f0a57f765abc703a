/*
 * Caches launch-pad layouts by layout name, keeping the version code, layout name, display name
 * and the groups array as raw JSON text. update parses the layout JSON string of a
 * LaunchPadLayoutDTO into columns with deConstruct. It writes the row only when none is cached or
 * when the incoming version code is higher than the newest cached one. The readers query by layout
 * name and either parse the groups back with build, return the version code, or return the display
 * name. build and the version reader depend on the PROJECTION order matching the index constants.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.launchpad.LaunchPadLayoutDTO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Cache for launchpadLayout
 */
public class LaunchPadLayoutCache {
    private static final String TAG = LaunchPadLayoutCache.class.getName();
    /*table*/
    public static final String TABLE_NAME                       = "table_launchpad_layout";
    public static final String KEY_MAIN_ID                      = BaseColumns._ID;
    public static final String KEY_VERSION_CODE                 = "version_code";
    public static final String KEY_LAYOUT_NAME                  = "layout_name";
    public static final String KEY_GROUPS_JSON                  = "group_json";
    public static final String KEY_DISPLAY_NAME                 = "display_name";

    // create table
    public static final String SQL_CREATE_TABLE                 = "create table if not exists "
                                                                + TABLE_NAME
                                                                 + " ("
                                                                 + KEY_MAIN_ID + " integer primary key autoincrement, "
                                                                 + KEY_VERSION_CODE + " bigint, "
                                                                 + KEY_LAYOUT_NAME + " text, "
                                                                 + KEY_GROUPS_JSON + " text, "
                                                                 + KEY_DISPLAY_NAME + " text, "
                                                                 + "login_account bigint, "
                                                                 + "table_version integer"
                                                                 + ");";

    /**
     * display_name is not in this projection, so the display-name reader queries that column with
     * its own projection.
     */
    private final static String[] PROJECTION                    = new String[] {KEY_MAIN_ID,
                                                                                KEY_VERSION_CODE,
                                                                                KEY_LAYOUT_NAME,
                                                                                KEY_GROUPS_JSON
    };

    /**
     * Indexes into PROJECTION; for example _GROUPS_JSON = 3 is the position of KEY_GROUPS_JSON.
     */
    private final static int _MAIN_ID                           = 0;
    private final static int _VERSION_CODE                      = 1;
    private final static int _LAYOUT_NAME                       = 2;
    private final static int _GROUPS_JSON                       = 3;

    /**
     * Returns null, not an empty list, when the cursor is null, the groups text is empty, or the
     * JSON is malformed, in which case the stack trace is printed. The caller must already have
     * positioned the cursor on a row.
     */
    private static List<LaunchPadLayoutGroupDTO> build(Cursor cursor) {
        List<LaunchPadLayoutGroupDTO> groups = null;
        if(null != cursor) {
            String groupJson = cursor.getString(_GROUPS_JSON);
            if (!Utils.isNullString(groupJson)) {
                try {
                    Gson gson = GsonHelper.newGson();
                    groups = gson.fromJson(groupJson, new TypeToken<List<LaunchPadLayoutGroupDTO>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return groups;
    }

    private static ContentValues deConstruct(LaunchPadLayoutDTO LaunchPadLayoutDTO) {
        ContentValues contentValues = null;
        // A DTO with empty layout JSON yields null, and update treats that as nothing to store.
        if(null != LaunchPadLayoutDTO && !Utils.isNullString(LaunchPadLayoutDTO.getLayoutJson())) {
            try {
                // The layout string is parsed into a generic JsonObject, so only the three members
                // read below are kept.
                JsonObject layoutJson = GsonHelper.fromJson(LaunchPadLayoutDTO.getLayoutJson(), JsonObject.class);
                contentValues = new ContentValues();
                // The version is put before the members are read, so a null parse result still
                // gives values that hold only the version code.
                contentValues.put(KEY_VERSION_CODE, LaunchPadLayoutDTO.getVersionCode());

                if (null != layoutJson) {
                    // A missing or JSON-null layoutName stores an empty string, e.g.
                    // {"groups":[...]} stores layout_name "".
                    contentValues.put(KEY_LAYOUT_NAME, layoutJson.get("layoutName") == null || layoutJson.get("layoutName").isJsonNull() ? "" : layoutJson.get("layoutName").getAsString());
                    // groups is stored as its JSON text, e.g. "[{...},{...}]", so build can parse
                    // it again. Unlike the other two members, an explicit JSON null is stored as
                    // the text "null".
                    contentValues.put(KEY_GROUPS_JSON, layoutJson.get("groups") == null ? "" : layoutJson.get("groups").toString());
                    contentValues.put(KEY_DISPLAY_NAME, layoutJson.get("displayName") == null || layoutJson.get("displayName").isJsonNull() ? "" : layoutJson.get("displayName").getAsString());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }

    /**
     * Returns true only when a row was inserted or an update changed at least one row. For
     * example, with cached version 5, incoming 6 updates and returns true, while incoming 5 or 4
     * writes nothing and returns false.
     */
    public synchronized static boolean update(Context context, LaunchPadLayoutDTO launchPadLayoutDTO) {
        boolean ifUpdate = false;
        if (null != context && null != launchPadLayoutDTO) {
            ContentResolver cr = context.getContentResolver();
            ContentValues contentValues = deConstruct(launchPadLayoutDTO);
            // The lookup key is the DTO's name, while the stored layout_name comes from the layout
            // JSON, so the two must agree for later updates to find the row.
            String where = LaunchPadLayoutCache.KEY_LAYOUT_NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(launchPadLayoutDTO.getName()));
            String sortOrder = LaunchPadLayoutCache.KEY_VERSION_CODE + " DESC";

            if (null != contentValues) {
                Cursor cursor = null;
                try {
                    cursor = cr.query(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT,
                            PROJECTION,
                            where,
                            null, sortOrder);

                    if (null != cursor && cursor.getCount() > 0) {
                        // With the rows sorted by version DESC, the first row holds the highest
                        // cached version.
                        cursor.moveToFirst();
                        long cacheVersionCode = cursor.getLong(_VERSION_CODE);
                        if(launchPadLayoutDTO.getVersionCode() > cacheVersionCode) {
                            // The update rewrites every row with this name, not only the newest
                            // one.
                            long affectedLine = cr.update(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT, contentValues, where, null);
                            if(affectedLine > 0) {
                                ifUpdate = true;
                            }
                        }
                    } else {
                        // When nothing is cached for the name, the row is inserted without any
                        // version check.
                        cr.insert(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT, contentValues);
                        ifUpdate = true;
                    }
                } finally {
                    Utils.close(cursor);
                }
            }
        }
        return ifUpdate;
    }

    /**
     * A null or empty name skips the query and returns null. The result, or an empty-groups
     * message, is logged either way.
     */
    public static List<LaunchPadLayoutGroupDTO> getLayoutGroupByName(Context context, String layoutName){
        List<LaunchPadLayoutGroupDTO> groups = null;
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = null;
        /*If layoutname is null, skip the query*/
        if (!Utils.isNullString(layoutName)) {
            String where = LaunchPadLayoutCache.KEY_LAYOUT_NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(layoutName));

            try {
                cursor = cr.query(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT,
                        PROJECTION,
                        where,
                        null,
                        null);
                if (null != cursor) {
                    // Takes the first matching row in the provider's default order, whereas update
                    // sorts by version DESC.
                    if (cursor.moveToNext()) {
                        groups = build(cursor);
                    }
                }
            } finally {
                Utils.close(cursor);
            }
        }
        ELog.d(TAG, null == groups ? "launchpad layout<" + layoutName + "> groups empty!!!" : groups.toString());
        return groups;
    }

    /**
     * Returns null when nothing is cached, so callers can tell a missing cache apart from version
     * 0. A null name is queried as the text "null".
     */
    public static Long getLaunchPadLayoutVersion(Context context, String layoutName){
        Long launchPadLayoutVersion = null;
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = null;
        String where = LaunchPadLayoutCache.KEY_LAYOUT_NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(layoutName));

        try {
            cursor = cr.query(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT,
                    PROJECTION,
                    where,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    launchPadLayoutVersion = cursor.getLong(_VERSION_CODE);
                }
            }
        } finally {
            Utils.close(cursor);
        }
        ELog.d(TAG, null == launchPadLayoutVersion ? "launch pad version empty !!!" : "launch pad version: " + launchPadLayoutVersion);
        return launchPadLayoutVersion;
    }

    /**
     * The display name the cached layout of that name carries, or null when none is cached. The
     * cache keeps one layout a name, the current scene's, so the scene token only names whose.
     */
    public static String getLaunchPadLayoutDisplayName(Context context, String sceneToken, String layoutName) {
        String displayName = null;
        Cursor cursor = null;
        try {
            // The name is passed as a bound "?" argument instead of being escaped into the SQL,
            // and DESC order picks the newest version if several rows share the name.
            cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT,
                    new String[]{KEY_DISPLAY_NAME}, KEY_LAYOUT_NAME + " = ?", new String[]{String.valueOf(layoutName)},
                    KEY_VERSION_CODE + " DESC");
            if (null != cursor && cursor.moveToNext()) {
                displayName = cursor.getString(0);
            }
        } finally {
            Utils.close(cursor);
        }
        return displayName;
    }
}
