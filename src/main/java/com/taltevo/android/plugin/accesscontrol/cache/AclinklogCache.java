/*
 * Queues door-open log items in a private SQLite table, one Gson JSON row each, until they are
 * read back in order and cleared. Every call goes through db, which builds one shared helper on
 * first use and hands out its writable database. insert adds a row, query parses every row, and
 * deleteAll empties the table.
 */
package com.taltevo.android.plugin.accesscontrol.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.aclink.AclinkLogItem;

import java.util.ArrayList;
import java.util.List;

/** Door-open logs kept on the phone while it is offline, each row one log as JSON. */
public class AclinklogCache {

    private static final String DATABASE_NAME = "aclink_log.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "table_aclink_log";
    private static final String KEY_MAIN_ID = "_id";
    private static final String KEY_JSON = "json";

    private static DBHelper dbHelper;

    /**
     * Synchronized so that two threads cannot build two helpers. The application context keeps the
     * static helper from holding an activity alive.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context.getApplicationContext());
        }
        return dbHelper.getWritableDatabase();
    }

    public static void insert(Context context, AclinkLogItem item) {
        if (item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(KEY_JSON, GsonHelper.toJson(item));
        // The row id comes from autoincrement, and query orders by that id.
        db(context).insert(TABLE_NAME, null, values);
    }

    public static List<AclinkLogItem> query(Context context) {
        List<AclinkLogItem> items = new ArrayList<>();
        // Ordering by _id returns the logs in insertion order. An empty table gives an empty list,
        // never null.
        Cursor cursor = db(context).query(TABLE_NAME, new String[]{KEY_JSON}, null, null, null, null, KEY_MAIN_ID);
        try {
            while (cursor.moveToNext()) {
                items.add(GsonHelper.fromJson(cursor.getString(0), AclinkLogItem.class));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public static void deleteAll(Context context) {
        db(context).delete(TABLE_NAME, null, null);
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets creation run even when the table is already there.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + KEY_MAIN_ID
                    + " integer primary key autoincrement, " + KEY_JSON + " text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
