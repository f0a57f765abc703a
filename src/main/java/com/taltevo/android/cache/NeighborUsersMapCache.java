/*
 * Caches maps of section name to neighbor-user lists in a content provider table, one row per
 * section, grouped by an integer cache key. update converts a map with toContentValues (each list
 * sorted and stored as JSON bytes), deletes the key's old rows and bulk-inserts the new ones.
 * getData queries the key's rows and build turns them back into a TreeMap ordered by section. The
 * two public methods share only the table through the ContentResolver; update is synchronized and
 * getData is not.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.neighbors.model.NeighborUser;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NeighborUsersMapCache{
    private static final String TAG = NeighborUsersMapCache.class.getName();

	public static final String TABLE_NAME = "table_neighbor_users_map";
	public static final String KEY_MAIN_ID = "_id";
	public static final String KEY_CACHE_KEY = "cache_key";
	public static final String KEY_SECTION = "section";
	public static final String KEY_NEIGHBOR_LIST = "neighbor_list";
	
	/**
	 * Column indexes into the cursor; they match the order of PROJECTION, so the two must change
	 * together.
	 */
	private static final int _MAIN_ID = 0;
	private static final int _CACHE_KEY = 1;
	private static final int _SECTION = 2;
	private static final int _NEIGHBOR_LIST = 3;
	
	/**
	 * The login_account and table_version columns are created here but never written or read by
	 * these methods.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+ "("
			
			+ KEY_MAIN_ID+" integer primary key autoincrement, "
			+ KEY_CACHE_KEY+" integer, "
			+ KEY_SECTION + " text, "
			+ KEY_NEIGHBOR_LIST + " text, "
			
			+ "login_account bigint, "
			+ "table_version integer"
			+"); ";
	
	private static final String[] PROJECTION = {KEY_MAIN_ID, KEY_CACHE_KEY, KEY_SECTION, KEY_NEIGHBOR_LIST};
	
	/**
	 * 返回ContentValues[]
	 * @param map
	 */
	private static ContentValues[] toContentValues(int mapKey, Map<String, ArrayList<NeighborUser>> map) {
		
		ContentValues[] contentValues = null;
		if (map != null) {
			Gson gson = GsonHelper.newGson();
			
			// The array holds one row per section key. A section whose list is null still gets a
			// row, with no neighbor_list value.
			contentValues = new ContentValues[map.size()];
			int index = 0;
			Set<String> sections = map.keySet();
			for(String section: sections) {
				contentValues[index] = new ContentValues();
				contentValues[index].put(KEY_CACHE_KEY, mapKey);
				contentValues[index].put(KEY_SECTION, section);
				ArrayList<NeighborUser> list = map.get(section);
				if (list != null) {
                    // Sorts each section in place with NeighborUser's natural order, so the
                    // caller's lists are reordered too.
                    Collections.sort(list);
					// Stored as the JSON string's bytes in default charset; build reads it back
					// with getBlob and new String, so both sides must stay in the same encoding.
					contentValues[index].put(KEY_NEIGHBOR_LIST, gson.toJson(list).getBytes());
				}
				index++;
			}
			
		}
		return contentValues;
	}
	

	private static Map<String, ArrayList<NeighborUser>> build(Cursor cursor) {
		Gson gson = GsonHelper.newGson();
		// "#" 分组排在最后，其余按字母顺序
		Map<String, ArrayList<NeighborUser>> map = new TreeMap<>(new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {

				int weight = 0;

				// Null, non-String or equal keys, and any key Utils.isNullString accepts, compare
				// as 0. The TreeMap then treats them as the same key, so a later row replaces an
				// earlier one.
				if (lhs == null || rhs == null
						|| !(lhs instanceof String) || !(rhs instanceof String) ||
						(Utils.isNullString((String)lhs)) || (Utils.isNullString((String)rhs))
						|| lhs.equals(rhs)) {
				}else {

					// Both "#" would have matched equals above, so this only puts "#" after any
					// other string.
					if (lhs.equals("#")) {
						weight = 1;
					} else {
						if (rhs.equals("#")) {
							weight = -1;
						} else {
							// String.compareTo orders by UTF-16 code and is case-sensitive, so "Z"
							// sorts before "a".
							int tmp = ((String) lhs).compareTo((String) rhs);
							weight = 0;
							if (tmp > 0) {
								weight = 1;
							} else if (tmp < 0) {
								weight = -1;
							}
						}
					}
				}

				return weight;
			}
		});
		if (cursor != null) {
			ArrayList<NeighborUser> list = null;
			while (cursor.moveToNext()) {
				// Rows written from a null list store no blob; they are read back as a null list.
				byte[] blob = cursor.getBlob(_NEIGHBOR_LIST);
				list = blob != null ? gson.<ArrayList<NeighborUser>>fromJson(new String(blob), new TypeToken<ArrayList<NeighborUser>>(){}.getType()) : null;
				// If two rows share a section, the last one read wins.
				map.put(cursor.getString(_SECTION), list);
			}
		}
		return map;
	}

	/**
	 * Always deletes old rows for the key, even with a null map, so passing null clears the key.
	 */
	public static synchronized void update(Context context, int mapKey, Map<String, ArrayList<NeighborUser>> map) {
		if (context != null) {
			ContentValues[] contentValues = null;
			
			if (map != null) {
				contentValues = toContentValues(mapKey, map);
			}
			ContentResolver contentResolver = context.getContentResolver();
			
			/**删除老数据 */
			String where = KEY_CACHE_KEY+" = "+mapKey;
			// Deleting before inserting means rewriting a key replaces its sections instead of
			// adding duplicates. An empty map inserts nothing, so the key ends up with no rows.
			int delNum = contentResolver.delete(CacheProvider.CacheUri.NEIGHBOR_USER_MAP_DATA, where, null);
            int insertNum = 0;
			if (contentValues != null && contentValues.length > 0) {
                insertNum = contentResolver.bulkInsert(CacheProvider.CacheUri.NEIGHBOR_USER_MAP_DATA, contentValues);
			}
            ELog.d(TAG, "update():where case -> " + where + " delete:" + delNum + " insert:" + insertNum);
		}
	}
	
	/**
	 * Returns null only when context is null; otherwise an ordered map, possibly empty.
	 */
	public static Map<String, ArrayList<NeighborUser>> getData(Context context, int mapKey) {
		Map<String, ArrayList<NeighborUser>> map = null;
		if (context != null) {
			ContentResolver contentResolver = context.getContentResolver();
			
			Cursor cursor = null;
			// The key is an int concatenated straight into the clause, so no selection arguments
			// are passed.
			String where = KEY_CACHE_KEY+" = "+mapKey;
			try {
				ELog.d(TAG, "getData():where case -> " + where);
				
				// No sort order is requested; the ordering comes from build's TreeMap.
				cursor = contentResolver.query(CacheProvider.CacheUri.NEIGHBOR_USER_MAP_DATA, PROJECTION, where, null, null);
				map = build(cursor);
			} finally {
				// The cursor is closed in finally, so it is released even if build throws while
				// parsing JSON.
				Utils.close(cursor);
			}
		}
		return map;
	}

}
