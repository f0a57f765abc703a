/*
 * Caches the whole list of activity categories for one api_key as a single JSON array in one row
 * of the provider table at ACTIVITY_CATEGORY_CACHE. update deletes that api_key's rows and then
 * bulk-inserts one fresh row. get queries by api_key, moves to the first row, and hands the cursor
 * to generate, which parses the json column back into a list. A missing cursor, no matching row, a
 * null json value or malformed JSON each yield an empty list instead of an exception.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityCategoryDTO;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ActivityCategoryCache {
	/*************************************************************************
	******************************** activity category	*************************
	 *************************************************************************/
    
    public static final String TABLE_NAME = "table_activity_category";
    public static final String KEY_MAIN_ID = BaseColumns._ID;
    public static final String KEY_API_KEY = "api_key";
    public static final String KEY_JSON = "json";
    
    public static final String[] PROJECTION = new String[] {
		KEY_MAIN_ID,
        KEY_API_KEY,
        KEY_JSON
    };
    
    /**
     * Column positions follow the order of PROJECTION, so generate needs a cursor queried with it.
     */
    private static final int _API_KEY = 1;
    private static final int _JSON = 2;
    
    public static final String SQL_CREATE_TABLE = "create table if not exists " 
            + ActivityCategoryCache.TABLE_NAME + " (" + 
            ActivityCategoryCache.KEY_MAIN_ID + " integer primary key autoincrement, " +
            ActivityCategoryCache.KEY_API_KEY + " text, " +
            ActivityCategoryCache.KEY_JSON + " text, " +
    		"login_account bigint, " +
            "table_version integer" 
            + ");";
    
    /**
     * The cursor must already be positioned on a row; on a JsonSyntaxException the empty list
     * created at the start is returned.
     */
    public static List<ActivityCategoryDTO> generate(Cursor cursor) {
    	Gson gson = GsonHelper.newGson();
    	List<ActivityCategoryDTO> result = new ArrayList<ActivityCategoryDTO>();
    	
    	if(cursor.getString(ActivityCategoryCache._JSON) == null) {
    		return result;
    	}
    	
    	try {
    		result = gson.fromJson(cursor.getString(ActivityCategoryCache._JSON), new TypeToken<List<ActivityCategoryDTO>>(){}.getType());
	    } catch (JsonSyntaxException e) {
	    	e.printStackTrace();
	    }
	    
    	return result;
    }
    
	public static ContentValues deContruct(String apiKey, List<ActivityCategoryDTO> activityDTOs) {
		ContentValues cv = new ContentValues();
		
		cv.put(KEY_API_KEY, apiKey);
		cv.put(KEY_JSON, GsonHelper.toJson(activityDTOs));
		
		return cv;
	}
	
	/**
	 * Deleting before the insert keeps one row per api_key as long as every write goes through
	 * this method.
	 */
	public synchronized static void update(Context context, String apiKey, List<ActivityCategoryDTO> activityDTOs) {
		ContentResolver cr = context.getContentResolver();
		
		String where = KEY_API_KEY + " = '" + apiKey + "'";
		cr.delete(CacheProvider.CacheUri.ACTIVITY_CATEGORY_CACHE, where, null);
		
		ContentValues[] cvArray = new ContentValues[1];
		cvArray[0] = deContruct(apiKey, activityDTOs);
		cr.bulkInsert(CacheProvider.CacheUri.ACTIVITY_CATEGORY_CACHE, cvArray);
	}
	
	public static List<ActivityCategoryDTO> get(Context context, String apiKey) {
		Cursor cursor = null;
		List<ActivityCategoryDTO> activityCategoryDTOs = new ArrayList<ActivityCategoryDTO>();
		
		ContentResolver cr = context.getContentResolver();
		String where = KEY_API_KEY + " = '" + apiKey + "'";
		try {
			cursor = cr.query(CacheProvider.CacheUri.ACTIVITY_CATEGORY_CACHE, ActivityCategoryCache.PROJECTION, where, null, null);
			if(cursor == null) {
				return activityCategoryDTOs;
			}
			
			// On a freshly queried cursor moveToNext lands on the first row, and only that row is
			// read.
			if(!cursor.moveToNext()) {
				return activityCategoryDTOs;
			}
			
			activityCategoryDTOs = ActivityCategoryCache.generate(cursor);
		} finally {
			Utils.close(cursor);
		}
		
		return activityCategoryDTOs;
	}
}
