/*
 * Defines the schema of table_conversation_message and converts between its rows and
 * ConversationMessage objects. build creates a fresh object from the current cursor row, and
 * toContentValues produces column values for insert or update. loadOrUpdate builds a new
 * PathObject when the Path has none. Otherwise it refreshes the message already attached in place
 * and moves the object's data version forward only when some column changed. All three read
 * columns by position, so they depend on cursors queried with PROJECTION.
 */
package com.taltevo.android.message.conversation.data;

import android.content.ContentValues;
import android.database.Cursor;

public class ConversationMessageBuilder
{
    public static final String TABLE_NAME = "table_conversation_message";

    public static final String KEY_ID = "_id";
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_TABLE_VERSION = "table_version";
    public static final String KEY_SESSION_IDENTIFIER = "session_identifier";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_BODY_TYPE = "body_type";
    public static final String KEY_STORE_SEQUENCE = "store_sequence";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_IS_REMOTE = "is_remote";
    public static final String KEY_STATE = "state";
    public static final String KEY_IS_READ = "is_read";
    public static final String KEY_JSON = "json";

    public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ( "
            + KEY_ID + " " + "integer" + " " + "primary key autoincrement" + ", "
            + KEY_LOGIN_ACCOUNT + " " + "bigint" + ", "
            + KEY_TABLE_VERSION + " " + "integer" + ", "
            + KEY_SESSION_IDENTIFIER + " " + "text" + ", "
            + KEY_SENDER + " " + "bigint" + ", "
            + KEY_BODY_TYPE + " " + "text" + ", "
            + KEY_STORE_SEQUENCE + " " + "bigint" + ", "
            + KEY_CREATE_TIME + " " + "bigint" + ", "
            + KEY_IS_REMOTE + " " + "integer" + ", "
            + KEY_STATE + " " + "integer" + ", "
            + KEY_IS_READ + " " + "integer" + ", "
            + KEY_JSON + " " + "text" + " "
            + ")" + ";";

    /**
     * These are positions inside PROJECTION. They are private, so callers rely on PROJECTION's
     * order only through build and loadOrUpdate.
     */
    private static final int INDEX_ID = 0;
    private static final int INDEX_LOGIN_ACCOUNT = 1;
    private static final int INDEX_TABLE_VERSION = 2;
    private static final int INDEX_SESSION_IDENTIFIER = 3;
    private static final int INDEX_SENDER = 4;
    private static final int INDEX_BODY_TYPE = 5;
    private static final int INDEX_STORE_SEQUENCE = 6;
    private static final int INDEX_CREATE_TIME = 7;
    private static final int INDEX_IS_REMOTE = 8;
    private static final int INDEX_STATE = 9;
    private static final int INDEX_IS_READ = 10;
    private static final int INDEX_JSON = 11;

    public static final String[] PROJECTION = new String[] {
            KEY_ID,
            KEY_LOGIN_ACCOUNT,
            KEY_TABLE_VERSION,
            KEY_SESSION_IDENTIFIER,
            KEY_SENDER,
            KEY_BODY_TYPE,
            KEY_STORE_SEQUENCE,
            KEY_CREATE_TIME,
            KEY_IS_REMOTE,
            KEY_STATE,
            KEY_IS_READ,
            KEY_JSON,
    };

    /**
     * Booleans are decoded by comparing with 1, so any stored value other than 1 becomes false.
     */
    public static ConversationMessage build(Cursor cursor) {
        ConversationMessage tmp =  new ConversationMessage();

        tmp._id = cursor.getInt(INDEX_ID);
        tmp.loginAccount = cursor.getLong(INDEX_LOGIN_ACCOUNT);
        tmp.tableVersion = cursor.getInt(INDEX_TABLE_VERSION);
        tmp.sessionIdentifier = cursor.getString(INDEX_SESSION_IDENTIFIER);
        tmp.sender = cursor.getLong(INDEX_SENDER);
        tmp.bodyType = cursor.getString(INDEX_BODY_TYPE);
        tmp.storeSequence = cursor.getLong(INDEX_STORE_SEQUENCE);
        tmp.createTime = cursor.getLong(INDEX_CREATE_TIME);
        tmp.isRemote = (1 == cursor.getInt(INDEX_IS_REMOTE));
        tmp.state = cursor.getInt(INDEX_STATE);
        tmp.isRead = (1 == cursor.getInt(INDEX_IS_READ));
        tmp.json = cursor.getString(INDEX_JSON);

        return tmp;
    }

    /**
     * Writes booleans as 1 or 0 to match build; _id is left out, so inserts get an autoincremented
     * key and updates keep the existing one.
     */
    public static ContentValues toContentValues(ConversationMessage tmp) {
        ContentValues values = new ContentValues();

        values.put(KEY_LOGIN_ACCOUNT, tmp.loginAccount);
        values.put(KEY_TABLE_VERSION, tmp.tableVersion);
        values.put(KEY_SESSION_IDENTIFIER, tmp.sessionIdentifier);
        values.put(KEY_SENDER, tmp.sender);
        values.put(KEY_BODY_TYPE, tmp.bodyType);
        values.put(KEY_STORE_SEQUENCE, tmp.storeSequence);
        values.put(KEY_CREATE_TIME, tmp.createTime);
        values.put(KEY_IS_REMOTE, tmp.isRemote ? 1 : 0);
        values.put(KEY_STATE, tmp.state);
        values.put(KEY_IS_READ, tmp.isRead ? 1 : 0);
        values.put(KEY_JSON, tmp.json);

        return values;
    }

    /**
     * Reuses the PathObject already attached to childPath when there is one, so repeated loads of
     * the same row share a single ConversationMessage instance instead of building a new one each
     * time.
     */
    public static PathObject loadOrUpdate(Path childPath, Cursor cursor) {
        PathObject pathObject = childPath.getObject();
        if(pathObject == null) {
            ConversationMessage message = build(cursor);
            pathObject = new PathObject(childPath, PathObject.nextVersionNumber());
            pathObject.setConversationMessage(message);
        } else {
            ConversationMessage message = pathObject.getConversationMessage();
            // One helper is shared across all twelve fields, so afterwards it can report whether
            // any of them differed from the cursor row.
            UpdateHelper updateHelper = new UpdateHelper();
            // Each field takes the value the helper returns. The boolean columns use the same
            // comparison with 1 as build, so a cached row and a freshly built one decode alike.
            message._id = updateHelper.update(message._id, cursor.getInt(INDEX_ID));
            message.loginAccount = updateHelper.update(message.loginAccount, cursor.getLong(INDEX_LOGIN_ACCOUNT));
            message.tableVersion = updateHelper.update(message.tableVersion, cursor.getInt(INDEX_TABLE_VERSION));
            message.sessionIdentifier = updateHelper.update(message.sessionIdentifier, cursor.getString(INDEX_SESSION_IDENTIFIER));
            message.sender = updateHelper.update(message.sender, cursor.getLong(INDEX_SENDER));
            message.bodyType = updateHelper.update(message.bodyType, cursor.getString(INDEX_BODY_TYPE));
            message.storeSequence = updateHelper.update(message.storeSequence, cursor.getLong(INDEX_STORE_SEQUENCE));
            message.createTime = updateHelper.update(message.createTime, cursor.getLong(INDEX_CREATE_TIME));
            message.isRemote = updateHelper.update(message.isRemote, 1 == cursor.getInt(INDEX_IS_REMOTE));
            message.state = updateHelper.update(message.state, cursor.getInt(INDEX_STATE));
            message.isRead = updateHelper.update(message.isRead, 1 == cursor.getInt(INDEX_IS_READ));
            message.json = updateHelper.update(message.json, cursor.getString(INDEX_JSON));

            // Only when something changed does the object get a new data version, marking it as
            // modified. The message package set on it is also cleared, so nothing derived from the
            // old values stays attached.
            if(updateHelper.isUpdated()) {
                pathObject.mDataVersion = PathObject.nextVersionNumber();
                pathObject.setMessagePackage(null);
            }
        }
        // For an existing path this is the same object as before, so references already held see
        // the new field values.
        return pathObject;
    }
}
