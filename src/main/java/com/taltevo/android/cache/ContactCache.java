/*
 * Keeps a local copy of contacts in a content-provider table, with every row tagged by an api key
 * so that several key scopes share one table. Writes turn each Contact into column values through
 * toContentValues and send them as one bundle to the provider's "function_cache" call. Reads query
 * with the fixed PROJECTION and rebuild each row through build, whose column indexes depend on
 * PROJECTION's order. getDataMap groups the rows by section and sorts each group, and
 * searchContact builds a LIKE filter whose columns depend on the current scene type.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.ui.user.SceneType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactCache {
	private static final String TAG = ContactCache.class.getName();
	
	public static final String TABLE_NAME = "table_contact";
	private static final Uri URI = CacheProvider.CacheUri.CONTACT;
	public static final String KEY_MAIN_ID = "_id";
	public static final String KEY_ID = "id";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_API_KEY = "api_key";
	public static final String KEY_SECTION = "section";
	public static final String KEY_ORDER_KEY = "order_key";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_DISPLAY_NAME = "display_name";
	public static final String KEY_SUBNAME = "subname";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_CONTACT_JSON = "contact_json";

	/**
	 * login_account and table_version are created here, but this class neither reads nor writes
	 * them, since they are absent from PROJECTION and from toContentValues.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME+ "(" + KEY_MAIN_ID + " integer primary key autoincrement, "
			+KEY_ID+ " bigint, "
			+KEY_USER_ID+ " bigint, "
			+KEY_API_KEY+ " text, "
			+KEY_SECTION+ " text, "
			+KEY_ORDER_KEY+ " text, "
			+KEY_AVATAR+ " text, "
			+KEY_DISPLAY_NAME+ " text, "
			+KEY_SUBNAME+ " text, "
			+KEY_DESCRIPTION+ " text, "
			+KEY_PHONE+ " text, "
			+KEY_CONTACT_JSON+" text, "
			+"login_account bigint, "
			+"table_version integer); ";
	
	
	
	/**
	 * The position of each column here is the index that build reads with the constants below, so
	 * adding, removing or reordering a column means changing both lists together.
	 */
	private static final String[] PROJECTION = new String[] {
		KEY_MAIN_ID,
		KEY_ID, 
		KEY_USER_ID,
		KEY_API_KEY,
		KEY_SECTION,
		KEY_ORDER_KEY,
		
		KEY_AVATAR,
		KEY_DISPLAY_NAME,
		KEY_SUBNAME,
		KEY_DESCRIPTION,
		
		KEY_PHONE,
		KEY_CONTACT_JSON
	};
	
	private static final int _MAIN_ID = 0;
	private static final int _ID = 1;
	private static final int _USER_ID = 2;
	private static final int _API_KEY = 3;
	private static final int _SECTION = 4;
	private static final int _ORDER_KEY = 5;
	
	private static final int _AVATAR = 6;
	private static final int _DISPLAY_NAME = 7;
	private static final int _SUBNAME = 8;
	private static final int _DESCRIPTION = 9;
	
	private static final int _PHONE = 10;
	private static final int _CONTACT_JSON = 11;
	
	/**
	 * Returns null for a null contact. The order_key column is filled with the display name, so a
	 * search on order_key matches the same text as one on display_name.
	 */
	private static ContentValues toContentValues(String apiKey, Contact contact){
		ContentValues values = null;
	
		if(contact == null){
			return values;
		}

		values = new ContentValues();
		values.put(KEY_ID, contact.getId());
		values.put(KEY_USER_ID, contact.getUserId());
		values.put(KEY_API_KEY, apiKey);
		values.put(KEY_SECTION, contact.getSection());
		values.put(KEY_ORDER_KEY, contact.getDisplayName());
		
		values.put(KEY_AVATAR, contact.getAvatar());
		values.put(KEY_DISPLAY_NAME, contact.getDisplayName());
		values.put(KEY_SUBNAME, contact.getSubName());
		values.put(KEY_DESCRIPTION, contact.getDescription());
		
		values.put(KEY_PHONE, contact.getPhone());
		values.put(KEY_CONTACT_JSON, contact.getContactJson());
		
		return values;
	}
	
	/**
	 * Reads the row the cursor is already on and never moves it, so the caller must call
	 * moveToNext first. A null cursor yields null.
	 */
	private static Contact build(Cursor cursor){
		Contact object = null;
		
		try{
			if(cursor == null){
				return object;
			}
			object = new Contact();
			object.setId(cursor.getLong(_ID));
			object.setUserId(cursor.getLong(_USER_ID));
			object.setSection(cursor.getString(_SECTION));
			object.setOrderKey(cursor.getString(_ORDER_KEY));
			
			object.setAvatar(cursor.getString(_AVATAR));
			object.setDisplayName(cursor.getString(_DISPLAY_NAME));
			object.setSubName(cursor.getString(_SUBNAME));
			object.setDescription(cursor.getString(_DESCRIPTION));
			
			object.setPhone(cursor.getString(_PHONE));
			object.setContactJson(cursor.getString(_CONTACT_JSON));
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Returns every contact stored for the key in the order the provider gives, or an empty list
	 * when none match. The cursor is closed in the finally block even if the query throws.
	 */
	public static List<Contact> getData(Context context, String apiKey){
		Cursor cursor = null;
		ContentResolver resolver = context.getContentResolver();
		String selection = KEY_API_KEY + " = '" + apiKey + "'";
		List<Contact> list = new ArrayList<Contact>();
		
		try{
			cursor = resolver.query(URI, PROJECTION, selection, null, null);
			while (cursor != null  && cursor.moveToNext()) {
				list.add(build(cursor));
			}
		}finally{
			Utils.close(cursor);
		}
		
		return list;
	}


	/**
	 * Returns an empty map when context is null or Utils.isNullString reports the key empty. The
	 * LinkedHashMap keeps sections in the order each is first met among the rows.
	 */
	public static Map<String, List<Contact>> getDataMap(Context context, String apiKey){
		long start = System.currentTimeMillis();
		Map<String, List<Contact>> map = new LinkedHashMap<String, List<Contact>>();

		if(context == null){
			return map;
		}

		if(Utils.isNullString(apiKey)){
			return map;
		}

		ContentResolver resolver = context.getContentResolver();
		String selection = KEY_API_KEY + " = '" + apiKey + "'";
		List<Contact> list = null;
		Cursor cursor = null;
		Contact contact = null;
		try{
			cursor = resolver.query(URI, PROJECTION, selection, null, null);
			if(cursor != null){
				while (cursor.moveToNext()) {
					contact = build(cursor);
					if(contact == null){
						continue;
					}

					//group by section
					if(map.containsKey(contact.getSection())){
						list = map.get(contact.getSection());
					}else{
						list = new ArrayList<Contact>();
						map.put(contact.getSection(), list);
					}
					list.add(contact);
				}

				Set<String> keys = map.keySet();
				for (String key : keys) {
					list = map.get(key);
					// Sorting each group after all rows are read relies on Contact's own natural
					// ordering.
					Collections.sort(list);
				}
			}
		}finally{
			Utils.close(cursor);
		}
		long end = System.currentTimeMillis();
		ELog.d("Contact", selection);
		ELog.d("Contact", "load db data:" + (end-start) + "ms");
		return map;
	}

	/**
	 * A null or empty list deletes every row for the key and returns, so passing an empty list
	 * clears that key's cache. Otherwise the rows go to the provider together with the same key
	 * selection.
	 */
	public static void updateContactData(Context context, String apiKey, List<Contact> contactList){
		if(contactList == null || contactList.size() ==0){
			context.getContentResolver().delete(URI, KEY_API_KEY + " = '" + apiKey + "'", null);
			return;
		}
		long start = System.currentTimeMillis();
		// One slot per contact, and a null contact leaves a null entry, because toContentValues
		// returns null for it.
		ContentValues[] array = new ContentValues[contactList.size()];
		int i = 0;
		for (Contact contact : contactList) {
			array[i++] = toContentValues(apiKey, contact);
		}
		updateData(context, apiKey, array);
		long end = System.currentTimeMillis();

		ELog.d("Contact", "update db:" + (end-start) + "ms");
	}
	
	/**
	 * Does nothing when context or array is null or the array is empty.
	 */
	private static void updateData(Context context, String apiKey, ContentValues[] array){
		if(context == null){
			return;
		}
		if(array == null){
			return;
		}
		if(array.length <= 0){
			return;
		}
		// The bundle carries the uri, the key selection and the rows, and the provider's
		// "function_cache" method decides how they are applied.
		Bundle bundle = CacheUtil.toBundle(URI, KEY_API_KEY + " = '" + apiKey + "'", null, array);
		context.getContentResolver().call(URI, "function_cache", null, bundle);
	}



	/**
	 * Single quotes in the keyword are doubled, e.g. for the keyword abc'
	 * the condition becomes display_name LIKE '%a%b%c%''%'
	 */
	public static List<Contact> searchContact(Context context, String apiKey, String keyword){
		List<Contact> list = new ArrayList<Contact>();
		if(context == null){
			return list;
		}

		if(Utils.isNullString(keyword)){
			return list;
		}

		//Build search condition
		StringBuffer sb = new StringBuffer();
		// Each character is followed by a wildcard, so the keyword ab becomes '%a%b%' and matches
		// any text holding a and then b in that order, with anything between or around them.
		sb.append("'%");
		char[] chars = keyword.toCharArray();
		for (char c : chars) {
			if(String.valueOf(c).equals("'")){
				sb.append("''");
			}else{
				sb.append(c);
			}
			sb.append("%");
		}
		sb.append("'");

		StringBuffer buffer = new StringBuffer("");
		boolean phoneCheck = false;
		// phoneCheck becomes true only for PM_ADMIN, PARK_TOURIST, ENTERPRISE and
		// ENTERPRISE_NOAUTH; an unknown code (null sceneType), DEFAULT, FAMILY and any other value
		// leave it false.
		SceneType sceneType = SceneType.fromCode(SceneHelper.getSceneType());
		if(null == sceneType){
			phoneCheck = false;
		}else{
			switch (sceneType) {
			case PM_ADMIN:
			case PARK_TOURIST:
			case ENTERPRISE:
			case ENTERPRISE_NOAUTH:
				phoneCheck = true;
				break;
			case DEFAULT:
			case FAMILY:
				phoneCheck = false;
				break;
			default:
				break;
			}
		}


		// With phoneCheck on, for keyword ab and key k the selection reads (display_name LIKE
		// '%a%b%' OR order_key LIKE '%a%b%' OR phone LIKE '%a%b%') AND api_key = 'k'. The
		// parentheses make the api_key condition apply to every alternative.
		if(phoneCheck){
			buffer.append("(");

            //display_name
            buffer.append(KEY_DISPLAY_NAME).append(" LIKE ").append(sb);
            buffer.append(" OR ");

            //order_key
            buffer.append(KEY_ORDER_KEY).append(" LIKE ").append(sb);
            buffer.append(" OR ");

            //phone
            buffer.append(KEY_PHONE).append(" LIKE ").append(sb);

			buffer.append(")");

			//api_key
			buffer.append(" AND ");
			buffer.append(KEY_API_KEY).append(" = '").append(apiKey).append("'");
		}else{
			// Without phoneCheck the same filter is built without the phone column, so a match on
			// the phone number alone returns nothing.
			buffer.append("(");

			//display_name
			buffer.append(KEY_DISPLAY_NAME).append(" LIKE ").append(sb);
			buffer.append(" OR ");

			//order_key
			buffer.append(KEY_ORDER_KEY).append(" LIKE ").append(sb);

			buffer.append(")");

			//api_key
			buffer.append(" AND ");
			buffer.append(KEY_API_KEY).append(" = '").append(apiKey).append("'");
		}

		//Illegal
		if(Utils.isNullString(buffer.toString())){
			return  list;
		}
		String selection = buffer.toString();
		if(Utils.isNullString(selection)){
			return list;
		}
		
		Cursor cursor = null;
		try{
			// Results come back in provider order, unsorted and ungrouped, unlike getDataMap.
			cursor = context.getContentResolver().query(URI, PROJECTION, selection, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					list.add(build(cursor));
				}
			}
		}finally{
			Utils.close(cursor);
		}
		return list;
	}
}
