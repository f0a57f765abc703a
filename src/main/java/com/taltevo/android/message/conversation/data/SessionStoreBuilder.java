/*
 * Converts SessionStore objects to and from rows of table_session_store. Each row holds a login
 * account, a table version, a session identifier and a JSON text. build reads a cursor row by
 * fixed positions that match PROJECTION, and toContentValues writes every column except _id.
 */
package com.taltevo.android.message.conversation.data;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionStoreBuilder {

	public final static String TABLE_NAME = "table_session_store";

	public final static String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME
			+ " ( " +
			"_id integer primary key autoincrement, " +
			"login_account bigint, " +
			"table_version integer, " +
			"session_identifier text, " +
			"json text " +
			");";

	public final static String KEY_ID = "_id";
	public final static String KEY_LOGIN_ACCOUNT = "login_account";
	public final static String KEY_TABLE_VERSION = "table_version";
	public final static String KEY_SESSION_IDENTIFIER = "session_identifier";
	public final static String KEY_JSON = "json";

	/**
	 * This order must match the INDEX_ constants. The trailing comma is legal Java and adds no
	 * element.
	 */
	public final static String[] PROJECTION = new String[] {
			KEY_ID,
			KEY_LOGIN_ACCOUNT,
			KEY_TABLE_VERSION,
			KEY_SESSION_IDENTIFIER,
			KEY_JSON,
	};

	private final static int INDEX_ID = 0;
	private final static int INDEX_LOGIN_ACCOUNT = 1;
	private final static int INDEX_TABLE_VERSION = 2;
	private final static int INDEX_SESSION_IDENTIFIER = 3;
	private final static int INDEX_JSON = 4;

	public static SessionStore build(Cursor cursor) {
		SessionStore tmp = new SessionStore();

		// Values are read by position, so the cursor must come from a query that used PROJECTION
		// or the same column order.
		tmp._id = cursor.getInt(INDEX_ID);
		tmp.loginAccount = cursor.getLong(INDEX_LOGIN_ACCOUNT);
		tmp.tableVersion = cursor.getInt(INDEX_TABLE_VERSION);
		tmp.sessionIdentifier = cursor.getString(INDEX_SESSION_IDENTIFIER);
		tmp.json = cursor.getString(INDEX_JSON);

		return tmp;
	}

	public static ContentValues toContentValues(SessionStore tmp) {
		ContentValues values = new ContentValues();

		// _id is omitted, so an insert gets an autoincremented id and an update leaves the id
		// unchanged.
		values.put(KEY_LOGIN_ACCOUNT, tmp.loginAccount);
		values.put(KEY_TABLE_VERSION, tmp.tableVersion);
		values.put(KEY_SESSION_IDENTIFIER, tmp.sessionIdentifier);
		values.put(KEY_JSON, tmp.json);

		return values;
	}
}
