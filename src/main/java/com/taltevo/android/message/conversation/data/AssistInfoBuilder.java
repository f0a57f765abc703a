/*
 * Defines the SQLite schema for table_assist_info and maps its rows to AssistInfo objects and
 * back. build reads a Cursor row into a new AssistInfo, and toContentValues turns an AssistInfo
 * into column values for insert or update. SQL_CREATE_TABLE, PROJECTION and the INDEX constants
 * must stay in step. build reads columns by position, so it only works on a cursor queried with
 * PROJECTION, whose order matches the INDEX values.
 */
package com.taltevo.android.message.conversation.data;

import android.content.ContentValues;
import android.database.Cursor;

public class AssistInfoBuilder
{
    public static final String TABLE_NAME = "table_assist_info";

    public static final String KEY_ID = "_id";
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_TABLE_VERSION = "table_version";
    public static final String KEY_SHORT_KEY = "short_key";
    public static final String KEY_SESSION_IDENTIFIER = "session_identifier";
    public static final String KEY_TAG_KEY = "tag_key";
    public static final String KEY_TAG_VALUE = "tag_value";

    /**
     * Because of "if not exists", running this on a database that already has the table does
     * nothing; SQLite assigns _id through autoincrement.
     */
    public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ( "
            + KEY_ID + " " + "integer" + " " + "primary key autoincrement" + ", "
            + KEY_LOGIN_ACCOUNT + " " + "bigint" + ", "
            + KEY_TABLE_VERSION + " " + "integer" + ", "
            + KEY_SHORT_KEY + " " + "text" + ", "
            + KEY_SESSION_IDENTIFIER + " " + "text" + ", "
            + KEY_TAG_KEY + " " + "text" + ", "
            + KEY_TAG_VALUE + " " + "text" + " "
            + ")" + ";";

    /**
     * These are positions within PROJECTION, not within the table; reordering PROJECTION without
     * renumbering these makes build read the wrong columns.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_LOGIN_ACCOUNT = 1;
    public static final int INDEX_TABLE_VERSION = 2;
    public static final int INDEX_SHORT_KEY = 3;
    public static final int INDEX_SESSION_IDENTIFIER = 4;
    public static final int INDEX_TAG_KEY = 5;
    public static final int INDEX_TAG_VALUE = 6;

    public static final String[] PROJECTION = new String[] {
        KEY_ID,
        KEY_LOGIN_ACCOUNT,
        KEY_TABLE_VERSION,
        KEY_SHORT_KEY,
        KEY_SESSION_IDENTIFIER,
        KEY_TAG_KEY,
        KEY_TAG_VALUE
    };

    /**
     * Reads only the row the cursor is on; the caller positions the cursor and keeps ownership of
     * it.
     */
    public static AssistInfo build(Cursor cursor) {
        AssistInfo tmp = new AssistInfo();

        tmp._id = cursor.getInt(INDEX_ID);
        tmp.loginAccount = cursor.getLong(INDEX_LOGIN_ACCOUNT);
        tmp.tableVersion = cursor.getInt(INDEX_TABLE_VERSION);
        tmp.shortKey = cursor.getString(INDEX_SHORT_KEY);
        tmp.sessionIdentifier = cursor.getString(INDEX_SESSION_IDENTIFIER);
        tmp.tagKey = cursor.getString(INDEX_TAG_KEY);
        tmp.tagValue = cursor.getString(INDEX_TAG_VALUE);

        return tmp;
    }

    /**
     * _id is left out, so an insert lets SQLite assign it and an update never rewrites the key; a
     * null string field is stored as a null column.
     */
    public static ContentValues toContentValues(AssistInfo tmp) {
        ContentValues values = new ContentValues();

        values.put(KEY_LOGIN_ACCOUNT, tmp.loginAccount);
        values.put(KEY_TABLE_VERSION, tmp.tableVersion);
        values.put(KEY_SHORT_KEY, tmp.shortKey);
        values.put(KEY_SESSION_IDENTIFIER, tmp.sessionIdentifier);
        values.put(KEY_TAG_KEY, tmp.tagKey);
        values.put(KEY_TAG_VALUE, tmp.tagValue);

        return values;
    }
}
