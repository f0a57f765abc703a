/*
 * Defines the SQLite schema for base messages and converts between rows and BaseMessage objects.
 * build reads a cursor by fixed column position, so the cursor must come from a query using
 * PROJECTION. toContentValues produces the values for an insert or update.
 */
package com.taltevo.android.message;

import android.content.ContentValues;
import android.database.Cursor;

public class BaseMessageBuilder {

    public static final String TABLE_NAME = "table_base_message";
    public static final String KEY_ID = "_id";
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_TABLE_VERSION = "table_version";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_STORE_SEQUENCE = "store_sequence";
    public static final String KEY_JSON = "json";

    public static final String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " "
            + "( "
            + KEY_ID + " integer primary key autoincrement, "
            + KEY_LOGIN_ACCOUNT + " bigint, "
            + KEY_TABLE_VERSION + " integer, "
            + KEY_APP_ID + " bigint, "
            + KEY_STORE_SEQUENCE + " bigint, "
            + KEY_JSON + " text "
            + ");";

    /**
     * The INDEX_ constants below assume this column order. Reordering or inserting a column shifts
     * every read in build.
     */
    public static final String[] PROJECTION = {
            KEY_ID,
            KEY_LOGIN_ACCOUNT,
            KEY_TABLE_VERSION,
            KEY_APP_ID,
            KEY_STORE_SEQUENCE,
            KEY_JSON
    };

    private static final int INDEX_ID = 0;
    private static final int INDEX_LOGIN_ACCOUNT = 1;
    private static final int INDEX_TABLE_VERSION = 2;
    private static final int INDEX_APP_ID = 3;
    private static final int INDEX_STORE_SEQUENCE = 4;
    private static final int INDEX_JSON = 5;

    /**
     * Expects the cursor to be already moved onto a row. Reads go by position, not by name, so a
     * cursor built from a different projection gives wrong values or failing reads.
     */
    public static BaseMessage build(Cursor cursor) {
        BaseMessage tmp = new BaseMessage();
        tmp._id = cursor.getInt(INDEX_ID);
        tmp.loginAccount = cursor.getLong(INDEX_LOGIN_ACCOUNT);
        tmp.tableVersion = cursor.getInt(INDEX_TABLE_VERSION);
        tmp.appId = cursor.getLong(INDEX_APP_ID);
        tmp.storeSequence = cursor.getLong(INDEX_STORE_SEQUENCE);
        // A NULL json column comes back as a null string.
        tmp.json = cursor.getString(INDEX_JSON);
        return tmp;
    }

    /**
     * _id is left out, so SQLite's autoincrement assigns it on insert and an update never rewrites
     * the key.
     */
    public static ContentValues toContentValues(BaseMessage tmp) {
        ContentValues values = new ContentValues();
        values.put(KEY_LOGIN_ACCOUNT, tmp.loginAccount);
        values.put(KEY_TABLE_VERSION, tmp.tableVersion);
        values.put(KEY_APP_ID, tmp.appId);
        values.put(KEY_STORE_SEQUENCE, tmp.storeSequence);
        values.put(KEY_JSON, tmp.json);
        return values;
    }
}
