/*
 * Stores alerts in table_alert through the cache content provider and converts rows to and from
 * Alert objects. Rows are read with PROJECTION and decoded by build, which relies on the INDEX_
 * constants matching that column order. Two toContentValues overloads turn either an Alert or an
 * incoming MessageDTO into row values. Both derive the key column from session id, object id and
 * meta object type. The saveAlert overloads upsert by that key, while getAll, getByKey,
 * deleteByKey and getUnreadCount query or remove rows.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.message.Alert;
import com.taltevo.android.message.AlertController;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.messaging.MessageDTO;
import com.taltevo.rest.messaging.MetaObjectType;
import com.taltevo.rest.messaging.QuestionMetaObject;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AlertCacheSupport {
	private static final String TAG = AlertCacheSupport.class.getName();

	public static final String TABLE_NAME = "table_alert";

	public static final String KEY_ID = "_id";
	public static final String KEY_KEY = "key";
	public static final String KEY_SENCE = "sence";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_STORE_SEQUENCE = "store_sequence";
	public static final String KEY_META_APP_ID = "meta_app_id";
	public static final String KEY_OBJECT_ID = "object_id";
	public static final String KEY_META_OBJECT = "meta_object";
	public static final String KEY_META_OBJECT_TYPE = "meta_object_type";
	public static final String KEY_BODY = "body";
	public static final String KEY_CREATE_TIME = "create_time";
	public static final String KEY_IS_READ = "is_read";

	/**
	 * Column order here fixes the INDEX_ values below; reorder one and build reads the wrong
	 * columns. login_account and table_version are never selected.
	 */
	public static final String[] PROJECTION = new String[] {
			KEY_ID, KEY_KEY, KEY_SESSION_ID ,KEY_OBJECT_ID ,KEY_SENCE ,KEY_STORE_SEQUENCE,KEY_META_OBJECT,KEY_META_OBJECT_TYPE,KEY_META_APP_ID,KEY_BODY,KEY_CREATE_TIME,KEY_IS_READ};

	private static final int INDEX_ID = 0;
	private static final int INDEX_KEY = 1;
	private static final int INDEX_SESSION_ID = 2;
	private static final int INDEX_OBJECT_ID = 3;
	private static final int INDEX_SENCE = 4;
	private static final int INDEX_STORE_SEQUENCE = 5;
	private static final int INDEX_META_OBJECT = 6;
	private static final int INDEX_META_OBJECT_TYPE = 7;
	private static final int INDEX_META_APP_ID = 8;
	private static final int INDEX_BODY = 9;
	private static final int INDEX_CREATE_TIME = 10;
	private static final int INDEX_IS_READ = 11;

	/**
	 * The _id column is filled by autoincrement and is never written here. is_read defaults to 0,
	 * so rows inserted without it count as unread.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME
			+ " ( "
			+ KEY_ID
			+ " integer primary key autoincrement, "
			// 主键
			+ KEY_KEY
			+ " bigint, "
			// 唯一键 = session_id + object_id + object_type
			+ KEY_SESSION_ID
			+ " text, "
			// 消息队列
			+ KEY_SENCE
			+ " integer, "
			// 消息场景
			+ KEY_OBJECT_ID
			+ " bigint, "
			// 消息场景中的业务 id，用来记录跳转信息
			+ KEY_STORE_SEQUENCE
			+ " bigint, "
			// 消息的 ID
			+ KEY_META_OBJECT
			+ " text, "
			// 消息内容 json 数据
			+ KEY_META_OBJECT_TYPE
			+ " text, "
			// 消息内容类型
			+ KEY_META_APP_ID
			+ " text, "
			// meat_app_id
			+ KEY_BODY
			+ " text, "
			// mesage_body，记录消息的文字描述
			+ KEY_CREATE_TIME
			+ " bigint, "
			// 消息创建时间
			+ KEY_IS_READ
			+ " integer default 0, "// 已读未读
			+ "login_account" + " bigint, "
			+ "table_version" + " integer); ";

	public static Alert build(Cursor c) {

		Gson gson = GsonHelper.newGson();

		Alert alert = new Alert();

		alert.setKey(c.getInt(INDEX_KEY));

		alert.setSence(AlertController.Sence.fromCode(c.getInt(INDEX_SENCE)));

		alert.setSessionId(c.getString(INDEX_SESSION_ID));

		alert.setObjectId(c.getLong(INDEX_OBJECT_ID));

		alert.setStoreSequence(c.getLong(INDEX_STORE_SEQUENCE));

		alert.setBody(c.getString(INDEX_BODY));
		
		alert.setMetaAppId(c.getString(INDEX_META_APP_ID));
		
		// The meta object JSON is parsed only when Utils.isNullString reports text in the column;
		// otherwise the alert keeps no meta object, which getAll uses as a filter.
		if(!Utils.isNullString(c.getString(INDEX_META_OBJECT)))
		{
			 alert.setMetaObject(gson.fromJson(c.getString(INDEX_META_OBJECT), QuestionMetaObject.class));
		}
		 

		alert.setMetaObjectType(MetaObjectType.fromCode(c.getString(INDEX_META_OBJECT_TYPE)));

		alert.setCreateTime(c.getLong(INDEX_CREATE_TIME));

		// Only the stored value 1 means read; 0 or any other number gives false.
		alert.setIsRead(c.getInt(INDEX_IS_READ) == 1 ? true : false);

		return alert;
	}

	public static ContentValues toContentValues(Alert alert) {

		ContentValues contentValues = new ContentValues();

		// A null alert yields empty values rather than null.
		if (alert != null) {

			contentValues.put(KEY_KEY, Alert.genereateKey(alert.getSessionId(),
					alert.getObjectId(), alert.getMetaObjectType().getCode()));

			// A missing scene is stored as the UNKNOWN code, so this integer column gets a value
			// whenever the alert is non-null.
			contentValues.put(KEY_SENCE,
					alert.getSence() == null ? AlertController.Sence.UNKNOWN.getCode() : alert
							.getSence().getCode());

			contentValues.put(KEY_SESSION_ID, alert.getSessionId());

			contentValues.put(KEY_STORE_SEQUENCE, alert.getStoreSequence());

			contentValues.put(KEY_META_APP_ID, alert.getMetaAppId());

			// A missing meta object is stored as an empty string, which the getAll filter treats
			// as having nothing to handle.
			contentValues.put(KEY_META_OBJECT,
					alert.getMetaObject() == null ? "" : alert.getMetaObject()
							.toString());
			
			if(alert.getMetaObjectType() != null)
			{
				contentValues.put(KEY_META_OBJECT_TYPE, alert.getMetaObjectType().getCode());	
			}
		 

			// object_id comes from the meta object's resource id, and is 0 when there is no meta
			// object.
			contentValues
					.put(KEY_OBJECT_ID,
							alert.getMetaObject() == null ? 0L
									: alert.getMetaObject().getResourceId().longValue());

			contentValues.put(KEY_BODY, alert.getBody());
			contentValues.put(KEY_CREATE_TIME, alert.getCreateTime());
			contentValues.put(KEY_IS_READ, alert.isRead == true ? 1 : 0);
 
		}

		return contentValues;
	}


	/**
	 * Builds row values straight from a pushed message. is_read is not set, so an insert falls
	 * back to the column default 0, and an update through saveAlert leaves the stored read flag
	 * unchanged.
	 */
	public static ContentValues toContentValues(MessageDTO message, String sessionId) {
		
		ContentValues contentValues = new ContentValues();

		if (message != null) {
			
			String objectType =  "";
			
			long objectId = 0;
			
			contentValues.put(KEY_SESSION_ID,
					sessionId);
			
			contentValues.put(KEY_STORE_SEQUENCE, message.getStoreSequence());
			
			// Without meta data, the type stays "" and the object id stays 0, and the key below is
			// built from those defaults. The scene, app id and meta columns are then left out.
			if(message.getMeta() != null)
			{
				objectType = message.getMeta().get("meta-object-type");
				
				String metaObj = message.getMeta().get("meta-object");
				
				contentValues.put(KEY_SENCE,
						AlertController.generateSence(message.getMeta().get("metaAppId"), MetaObjectType.fromCode(objectType)).getCode());

				contentValues.put(KEY_META_APP_ID, message.getMeta().get("metaAppId"));

				contentValues.put(KEY_META_OBJECT, metaObj);
				
				contentValues.put(KEY_META_OBJECT_TYPE, message.getMeta().get("meta-object-type"));
								
				// object_id is only put when meta-object has text; otherwise an insert leaves that
				// column unset.
				if(!Utils.isNullString(metaObj))
				{
					QuestionMetaObject metaObject = GsonHelper.newGson().fromJson(metaObj, QuestionMetaObject.class);
					objectId = metaObject == null ? 0 : metaObject.getResourceId();
					contentValues.put(KEY_OBJECT_ID, objectId);
				}
							
				
			}
 
			// Computed after the meta block, so it uses the parsed object id and type rather than
			// their initial values.
			contentValues.put(KEY_KEY, Alert.genereateKey(sessionId, objectId, objectType)); 

			contentValues.put(KEY_BODY, message.getBody());
			contentValues.put(KEY_CREATE_TIME, message.getCreateTime());
 
		}

		return contentValues;
	}

	public static ArrayList<Alert> getAll(Context context, boolean needToDeal) {

		ArrayList<Alert> list = new ArrayList<Alert>();

		ContentResolver cr = context.getContentResolver();

		String selection = null;
		
		// Filtering happens twice. SQL first drops rows whose meta_object is '' or the text
		// 'null', then the loop skips rows whose build left no meta object.
		if(needToDeal)
		{
			selection = KEY_META_OBJECT + " <> '' AND " + KEY_META_OBJECT + " <> 'null'";
		}

		// Newest alerts come first, ordered by create_time descending.
		Cursor c = cr.query(CacheProvider.CacheUri.CONTENT_ALERT, PROJECTION, selection,
				null, KEY_CREATE_TIME + " DESC ");

		try {

			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Alert alert = build(c);
					if(needToDeal)
					{
						if(alert.getMetaObject() != null)
						{
							list.add(alert);
						}
					}
					else
					{
						list.add(alert);
					}
				}
			}

		} finally {
			Utils.close(c);
		}

		return list;
	}

	public static int deleteByKey(Context context, long key) {

		ContentResolver cr = context.getContentResolver();

		// The long key is written straight into the clause, so no selection args are needed.
		String where = KEY_KEY + " = " + key;

		// Returns the number of rows removed, 0 when no row has that key.
		int deleteCount = cr.delete(CacheProvider.CacheUri.CONTENT_ALERT, where, null);

		ELog.d(TAG, "<--deleteByKey, key = " + key + " deleteCount = "
				+ deleteCount);

		return deleteCount;

	}

	public static Alert getByKey(Context context, long key) {

		Alert alert = null;

		ContentResolver cr = context.getContentResolver();

		Cursor c = null;

		String where = KEY_KEY + " = " + key;
		try {

			c = cr.query(CacheProvider.CacheUri.CONTENT_ALERT, PROJECTION, where, null, null);

			// Only the first matching row is read; the result stays null when none matches.
			if (c != null && c.moveToNext()) {
				alert = build(c);
			}

			ELog.d(TAG,
					"<--getByKey, key = " + key + "  alert:" + alert);

		} finally {
			Utils.close(c);
		}

		return alert;

	}

	public static int getUnreadCount(Context mContext) {

		int totalCount = 0;
		Cursor c = null;

		try {
			// Asks the provider for a single count(*) column over unread rows; if the cursor is
			// null or empty, the count stays 0.
			c = mContext.getContentResolver().query(CacheProvider.CacheUri.CONTENT_ALERT,
					new String[] { "count(*)" }, KEY_IS_READ + " = 0 ", null,
					null);

			if (c != null && c.moveToFirst()) {
				totalCount = c.getInt(0);
			}
		} finally {
			Utils.close(c);
		}

		return totalCount;

	}

	/**
	 * Static synchronized methods share the class lock. Both saveAlert overloads therefore run
	 * their lookup and the following insert or update without another save from this class running
	 * in between.
	 */
	public static synchronized void saveAlert(Context context, Alert alert) {

		if (alert != null) {

			ContentResolver cr = context.getContentResolver();

			// The lookup uses the alert's own key, while the written values carry a key
			// regenerated by toContentValues.
			String where = KEY_KEY + " = " + alert.getKey();

			Alert tempAlert = null;

			Cursor c = null;

			try {

				c = cr.query(CacheProvider.CacheUri.CONTENT_ALERT, PROJECTION, where, null,
						null);

				// The full row is decoded only to test whether one exists; any match turns the
				// save into an update.
				if (c != null && c.moveToNext()) {
					tempAlert = build(c);
				}

				if (tempAlert != null) {
					cr.update(CacheProvider.CacheUri.CONTENT_ALERT,
							toContentValues(alert), where, null);

					ELog.d(TAG, "<--saveAlert, update -> key = "
							+ alert.getKey());
				} else {
					cr.insert(CacheProvider.CacheUri.CONTENT_ALERT, toContentValues(alert));

					ELog.d(TAG, "<--saveAlert, insert -> key = "
							+ alert.getKey());
				}

			} finally {
				Utils.close(c);
			}

		}

	}

	public static synchronized void saveAlert(Context context,
			ContentValues alert) {

		if (alert != null) {

			ContentResolver cr = context.getContentResolver();

			// If the values hold no key, the clause becomes key = null, which matches no row in
			// SQL, so the save inserts.
			String where = KEY_KEY + " = " + alert.get(KEY_KEY);

			Alert tempAlert = null;

			Cursor c = null;

			try {

				c = cr.query(CacheProvider.CacheUri.CONTENT_ALERT, PROJECTION, where, null,
						null);

				if (c != null && c.moveToNext()) {
					tempAlert = build(c);
				}

				if (tempAlert != null) {
					cr.update(CacheProvider.CacheUri.CONTENT_ALERT, alert, where, null);

					ELog.d(TAG, "<--saveAlert, update -> key = "
							+ alert.get(KEY_KEY));
				} else {
					cr.insert(CacheProvider.CacheUri.CONTENT_ALERT, alert);

					ELog.d(TAG, "<--saveAlert, insert -> key = "
							+ alert.get(KEY_KEY));
				}

			} finally {
				Utils.close(c);
			}

		}

	}
}
