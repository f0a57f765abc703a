/*
 * Caches, per integer cache key, a map of section names to lists of EnterpriseContact, with one
 * database row per section, through the CacheProvider's contacts-map URI. update turns each
 * section's list into JSON through toContentValues, deletes every row under the key and
 * bulk-inserts the new rows. getData queries the rows for a key, and build turns them back into a
 * map ordered by section, with "#" last.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseContact;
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

public class EnterpriseContactMapCache {
	
	
    public static final String TABLE_NAME = "table_contact_map_cache";
    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_CACHE_KEY = "cache_key";
    public static final String KEY_SECTION = "section";
    public static final String KEY_EXTRAS = "extras";

    /**
     * The login_account and table_version columns are not in PROJECTION, and this class never
     * writes them.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" //
            + KEY_MAIN_ID + " integer primary key autoincrement, " //
            + KEY_CACHE_KEY + " integer, " //
            + KEY_SECTION + " text, " //
            + KEY_EXTRAS + " text, "
            + "login_account bigint, "
            + "table_version integer" //
            + "); ";

    private static final String[] PROJECTION = { //
            KEY_MAIN_ID, //
            KEY_CACHE_KEY, //
            KEY_SECTION, //
            KEY_EXTRAS, //
    };

    /**
     * Column indexes into a cursor queried with PROJECTION, so they must follow its order.
     */
    private static final int _MAIN_ID = 0;
    private static final int _CACHE_KEY = 1;
    private static final int _SECTION = 2;
    private static final int _EXTRAS = 3;

	
	/**
	 * Builds one row per map entry, each tagged with cacheKey. It returns null for a null map and
	 * an empty array for an empty one. Each list is sorted in place with Collections.sort, so the
	 * caller's lists come back reordered by EnterpriseContact's natural order.
	 */
	private static ContentValues[] toContentValues(int cacheKey, Map<String, ArrayList<EnterpriseContact>> datas){
		ContentValues[] contentValues = null;
		
		if(null != datas){
			Gson gson = GsonHelper.newGson();
			
			int index = 0;
			contentValues = new ContentValues[datas.size()];
			
			Set<String> keys = datas.keySet();
			
			for (String key : keys) {
				
				contentValues[index] = new ContentValues();
				contentValues[index].put(KEY_CACHE_KEY, cacheKey);
				contentValues[index].put(KEY_SECTION, key);
				
				ArrayList<EnterpriseContact> contacts = datas.get(key);
				// A null list leaves extras unset for that section, and only cache_key and section
				// are stored.
				if(null != contacts) {
					Collections.sort(contacts);
					contentValues[index].put(KEY_EXTRAS, gson.toJson(contacts).getBytes());
				}
				
				index++;
			}
		}
		
        return contentValues;
    }
	
	
	
	/**
	 * Reads every remaining row of the cursor. A null cursor yields an empty map, never null. Each
	 * row's extras blob is turned into a string and parsed back into a list of contacts.
	 */
	private static Map<String, ArrayList<EnterpriseContact>> build(Cursor cursor){
		Map<String, ArrayList<EnterpriseContact>> map = null;
		
		Gson gson = GsonHelper.newGson();
		
		// Sections sort alphabetically, with "#" always last
		map = new TreeMap<String, ArrayList<EnterpriseContact>>(new Comparator() {
			
			@Override
			public int compare(Object object1, Object object2) {
				int returnValue = 0;
				
				// Null, non-String or equal keys all compare as 0. TreeMap then treats them
				// as one key, so a later row replaces the earlier one.
				if(!(null == object1 || null == object2 || !(object1 instanceof String) || !(object2 instanceof String) || object1.equals(object2))){
					
					if((object1).equals("#")) {
				        returnValue = 1;
				    } else if((object2).equals("#")){
				        returnValue = -1;
				    }else {
				    	// The compareTo result is clamped to -1 or 1. For example, "B" against "D"
				    	// gives -2, which is returned as -1.
				    	returnValue = ((String)object1).compareTo((String)object2);
				    	
				    	if(returnValue > 0) 
				    		returnValue = 1;
				    	else if(returnValue < 0)
				    		returnValue = -1;
				    	
				    }
					
				}
				return returnValue;
			}
		});
		
		
		if(null != cursor){
			while (cursor.moveToNext()) {
				map.put(cursor.getString(_SECTION), gson.fromJson(new String(cursor.getBlob(_EXTRAS)), new TypeToken<ArrayList<EnterpriseContact>>() {}.getType()));
			}
		}
		
		
		return map;
	}
	
	
	/**
	 * Replaces everything stored under cacheKey. The delete runs even when datas is null or empty,
	 * so passing either clears the key, and an insert follows only when there are rows. Because
	 * the method is synchronized, two updates in this process cannot interleave their delete and
	 * insert.
	 */
	public synchronized static void update(Context context, int cacheKey, Map<String, ArrayList<EnterpriseContact>> datas) {
		if (context == null) {
			return;
		}
		
		ContentValues[] contentValues = null;
		
		if(null != datas){
			contentValues = toContentValues(cacheKey, datas);
		}
		
		ContentResolver resolver = context.getContentResolver();
		
		String where = KEY_CACHE_KEY + " = " + cacheKey;
		resolver.delete(CacheProvider.CacheUri.ENTITY_CONTACTS_MAP, where, null);
		
		if(null != contentValues && contentValues.length > 0){
			resolver.bulkInsert(CacheProvider.CacheUri.ENTITY_CONTACTS_MAP, contentValues);
		}
		
	}
	
	
	
	   /**
	    * Returns null only for a null context. Otherwise it returns the map from build, which is
	    * empty when nothing is cached for the key. The cursor is closed in finally even if build
	    * throws.
	    */
	   public static Map<String, ArrayList<EnterpriseContact>> getData(Context context, int cacheKey) {
			if (context == null) {
				return null;
			}
			Map<String, ArrayList<EnterpriseContact>> datas = null;
	        ContentResolver resolver = context.getContentResolver();
	        Cursor cursor = null;
	        try {
	        	String where = KEY_CACHE_KEY + " = " + cacheKey ;
	            cursor = resolver.query(CacheProvider.CacheUri.ENTITY_CONTACTS_MAP, PROJECTION, where, null,
	                    null);
	            datas = build(cursor);
	        } finally {
	            Utils.close(cursor);
	        }
	        return datas;
		}

}
