/*
 * Converts between PathConfig objects and rows of table_path_config, and holds the table's schema
 * strings. build reads columns by fixed position, so the cursor must come from a query that uses
 * PROJECTION, whose order the INDEX_ constants follow. toContentValues writes every field except
 * _id, which leaves the key to the autoincrement column. Column names, projection and create
 * statement all come from the same KEY_ constants, so renaming a column means changing only its
 * constant.
 */
package com.taltevo.android.browser;

import android.content.ContentValues;
import android.database.Cursor;

public class PathConfigBuilder {

    /**
     * Each index must match its entry's position in PROJECTION; reordering one without the other
     * reads the wrong columns. Example: INDEX_PATH is 4, and PROJECTION[4] is KEY_PATH.
     */
    private static final int INDEX_ID = 0;
    private static final int INDEX_NAMESPACE = INDEX_ID + 1;
    private static final int INDEX_TYPE = INDEX_NAMESPACE + 1;
    private static final int INDEX_VERSION = INDEX_TYPE + 1;
    private static final int INDEX_PATH = INDEX_VERSION + 1;
    private static final int INDEX_NAME = INDEX_PATH + 1;
    private static final int INDEX_ICON = INDEX_NAME + 1;
    private static final int INDEX_REMARK = INDEX_ICON + 1;
    private static final int INDEX_LOGIN_ACCOUNT = INDEX_REMARK + 1;
    private static final int INDEX_TABLE_VERSION = INDEX_LOGIN_ACCOUNT + 1;

    /**
     * Reads the row the cursor currently points at; the caller must position the cursor first and
     * close it afterwards.
     */
    public static PathConfig build(Cursor cursor) {
        PathConfig tmp = new PathConfig();
        tmp._id = cursor.getInt(INDEX_ID);
        tmp.namespace = cursor.getString(INDEX_NAMESPACE);
        tmp.type = cursor.getInt(INDEX_TYPE);
        tmp.version = cursor.getInt(INDEX_VERSION);
        tmp.path = cursor.getString(INDEX_PATH);
        tmp.name = cursor.getString(INDEX_NAME);
        tmp.icon = cursor.getString(INDEX_ICON);
        tmp.remark = cursor.getString(INDEX_REMARK);
        tmp.loginAccount = cursor.getInt(INDEX_LOGIN_ACCOUNT);
        tmp.tableVersion = cursor.getInt(INDEX_TABLE_VERSION);
        return tmp;
    }

    /**
     * _id is left out, so an insert with these values gets a new key from SQLite and an update
     * never changes an existing key.
     */
    public static ContentValues toContentValues(PathConfig tmp) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAMESPACE, tmp.namespace);
        values.put(KEY_TYPE, tmp.type);
        values.put(KEY_VERSION, tmp.version);
        values.put(KEY_PATH, tmp.path);
        values.put(KEY_NAME, tmp.name);
        values.put(KEY_ICON, tmp.icon);
        values.put(KEY_REMARK, tmp.remark);
        values.put(KEY_LOGIN_ACCOUNT, tmp.loginAccount);
        values.put(KEY_TABLE_VERSION, tmp.tableVersion);
        return values;
    }

    public static final String TABLE_NAME = "table_path_config";
    public static final String KEY_ID = "_id";
    public static final String KEY_NAMESPACE = "namespace";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VERSION = "version";
    public static final String KEY_PATH = "path";
    public static final String KEY_NAME = "name";
    public static final String KEY_ICON = "icon";
    public static final String KEY_REMARK = "remark";
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_TABLE_VERSION = "table_version";

    /**
     * The order here sets the column positions that build relies on.
     */
    public static final String[] PROJECTION = new String[]{
            KEY_ID,
            KEY_NAMESPACE,
            KEY_TYPE,
            KEY_VERSION,
            KEY_PATH,
            KEY_NAME,
            KEY_ICON,
            KEY_REMARK,
            KEY_LOGIN_ACCOUNT,
            KEY_TABLE_VERSION
    };

    /**
     * "if not exists" lets this run on every open without failing when the table is already there.
     */
    public static final String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ( "
                    + KEY_ID + " integer primary key autoincrement, "
                    + KEY_NAMESPACE + " text, "
                    + KEY_TYPE + " integer, "
                    + KEY_VERSION + " integer, "
                    + KEY_PATH + " text, "
                    + KEY_NAME + " text, "
                    + KEY_ICON + " text, "
                    + KEY_REMARK + " text, "
                    + KEY_LOGIN_ACCOUNT + " integer, "
                    + KEY_TABLE_VERSION + " integer );";
}
