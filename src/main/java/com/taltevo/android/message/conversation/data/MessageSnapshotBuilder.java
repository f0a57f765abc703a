/*
 * Maps MessageSnapshot objects to and from rows of table_message_snapshot. SQL_CREATE_TABLE
 * defines the columns, and PROJECTION lists them in the order the INDEX_ constants mirror. build
 * reads one cursor row by those fixed positions, and toContentValues produces values for an insert
 * or update. Because build reads by position, it only reads the right columns from cursors queried
 * with PROJECTION or the same column order.
 */
package com.taltevo.android.message.conversation.data;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageSnapshotBuilder {

	public final static String TABLE_NAME = "table_message_snapshot";

	/**
	 * Each column matches a MessageSnapshot field, but isMute has no column, so it is never read
	 * or written here.
	 */
	public final static String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME
			+ " ( " +
			"_id integer primary key autoincrement, " +
			"login_account bigint, " +
			"table_version integer, " +
			"title text, " +
			"content text, " +
			"state integer, " +
			"icon text, " +
			"icon_background integer, " +
			"unread_count integer, " +
			"time bigint, " +
			"weight integer, " +
			"type integer, " +
			"key text, " +
			"object text " +
			");";

	public final static String KEY_ID = "_id";
	public final static String KEY_LOGIN_ACCOUNT = "login_account";
	public final static String KEY_TABLE_VERSION = "table_version";
	public final static String KEY_TITLE = "title";
	public final static String KEY_CONTENT = "content";
	public final static String KEY_STATE = "state";
	public final static String KEY_ICON = "icon";
	public final static String KEY_ICON_BACKGROUND = "icon_background";
	public final static String KEY_UNREAD_COUNT = "unread_count";
	public final static String KEY_TIME = "time";
	public final static String KEY_WEIGHT = "weight";
	public final static String KEY_TYPE = "type";
	public final static String KEY_KEY = "key";
	public final static String KEY_OBJECT = "object";

	/**
	 * This order is the contract for the INDEX_ constants below, so adding or reordering a column
	 * means changing both together.
	 */
	public final static String[] PROJECTION = new String[] {
			KEY_ID,
			KEY_LOGIN_ACCOUNT,
			KEY_TABLE_VERSION,
			KEY_TITLE,
			KEY_CONTENT,
			KEY_STATE,
			KEY_ICON,
			KEY_ICON_BACKGROUND,
			KEY_UNREAD_COUNT,
			KEY_TIME,
			KEY_WEIGHT,
			KEY_TYPE,
			KEY_KEY,
			KEY_OBJECT
	};

	/**
	 * These are zero-based positions into PROJECTION, used by build instead of looking up columns
	 * by name.
	 */
	private final static int INDEX_ID = 0;
	private final static int INDEX_LOGIN_ACCOUNT = 1;
	private final static int INDEX_TABLE_VERSION = 2;
	private final static int INDEX_TITLE = 3;
	private final static int INDEX_CONTENT = 4;
	private final static int INDEX_STATE = 5;
	private final static int INDEX_ICON = 6;
	private final static int INDEX_ICON_BACKGROUND = 7;
	private final static int INDEX_UNREAD_COUNT = 8;
	private final static int INDEX_TIME = 9;
	private final static int INDEX_WEIGHT = 10;
	private final static int INDEX_TYPE = 11;
	private final static int INDEX_KEY = 12;
	private final static int INDEX_OBJECT = 13;

	public static MessageSnapshot build(Cursor cursor) {
		MessageSnapshot tmp = new MessageSnapshot();

		tmp._id = cursor.getInt(INDEX_ID);
		tmp.loginAccount = cursor.getLong(INDEX_LOGIN_ACCOUNT);
		tmp.tableVersion = cursor.getInt(INDEX_TABLE_VERSION);
		tmp.title = cursor.getString(INDEX_TITLE);
		tmp.content = cursor.getString(INDEX_CONTENT);
		tmp.state = cursor.getInt(INDEX_STATE);
		tmp.icon = cursor.getString(INDEX_ICON);
		tmp.iconBackground = cursor.getInt(INDEX_ICON_BACKGROUND);
		tmp.unreadCount = cursor.getInt(INDEX_UNREAD_COUNT);
		tmp.time = cursor.getLong(INDEX_TIME);
		tmp.weight = cursor.getInt(INDEX_WEIGHT);
		// A stored code with no matching enum constant becomes UNKNOWN instead of failing.
		tmp.type = MessageSnapshotType.fromCode(cursor.getInt(INDEX_TYPE));
		tmp.key = cursor.getString(INDEX_KEY);
		tmp.object = cursor.getString(INDEX_OBJECT);

		return tmp;
	}

	public static ContentValues toContentValues(MessageSnapshot tmp) {
		ContentValues values = new ContentValues();

		// _id is left out, so the database assigns it on insert, and an update with these values
		// leaves the row id unchanged.
		values.put(KEY_LOGIN_ACCOUNT, tmp.loginAccount);
		values.put(KEY_TABLE_VERSION, tmp.tableVersion);
		values.put(KEY_TITLE, tmp.title);
		values.put(KEY_CONTENT, tmp.content);
		values.put(KEY_STATE, tmp.state);
		values.put(KEY_ICON, tmp.icon);
		values.put(KEY_ICON_BACKGROUND, tmp.iconBackground);
		values.put(KEY_UNREAD_COUNT, tmp.unreadCount);
		values.put(KEY_TIME, tmp.time);
		values.put(KEY_WEIGHT, tmp.weight);
		// type must be set before this call; a fresh MessageSnapshot starts with type null, and
		// getCode would then throw NullPointerException.
		values.put(KEY_TYPE, tmp.type.getCode());
		values.put(KEY_KEY, tmp.key);
		values.put(KEY_OBJECT, tmp.object);

		return values;
	}
}
