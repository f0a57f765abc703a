/*
 * Caches activity records in a content-provider table, one row per activity and api_key, storing
 * the activity as JSON beside its api_key, activity id and post id. Writes build rows through
 * deContruct, and reads parse the json column back through Gson. All access goes through the
 * ContentResolver at CacheProvider.CacheUri.ACTIVITY. updateAll replaces every row of an api_key,
 * incrementUpdate appends rows, updateItem rewrites one activity under each api_key that holds it,
 * and the two delete methods remove one activity from one api_key. The synchronized methods share
 * the class lock, so they do not interleave with each other within one process.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityDTO;

import java.util.List;

public class ActivityCache {
	/*************************************************************************
	 ************************** activity *************************************
	 *************************************************************************/
	
	private static final String TAG = ActivityCache.class.getSimpleName();
	
	public static final String TABLE_NAME = "table_activity";
	
    public static final String KEY_MAIN_ID = BaseColumns._ID;
    public static final String KEY_API_KEY = "api_key";
    public static final String KEY_JSON = "json";
    
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_POST_ID = "post_id";
    
    public static final String[] PROJECTION = new String[] {
		KEY_MAIN_ID,
        KEY_API_KEY,
        KEY_JSON,
        
        KEY_ACTIVITY_ID,
        KEY_POST_ID
    };
    
    /**
     * Cursor column positions that follow the order of PROJECTION; reading _JSON (2) is only
     * correct on a cursor queried with PROJECTION.
     */
    private static final int _API_KEY 		= 1;
    private static final int _JSON			= 2;
    private static final int _ACTIVITY_ID	= 3;
    private static final int _POST_ID		= 4;
    
    
	/**
	 * The login_account and table_version columns are created here but are not in PROJECTION and
	 * are not filled by deContruct.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " (" +
            KEY_MAIN_ID + " integer primary key autoincrement, " +
            KEY_API_KEY + " text, " +
            KEY_JSON + " text, " +
            
            KEY_ACTIVITY_ID + " bigint, " +
            KEY_POST_ID + " bigint, " +
            
            "login_account bigint, " +
            "table_version integer" 
            + ");";
	
	/**
	 * The cursor must already sit on a row laid out like PROJECTION, because the json column is
	 * read by its position.
	 */
	public static ActivityDTO build(Cursor cursor) {
		if(cursor == null) {
			return null;
		}
		
		return GsonHelper.fromJson(cursor.getString(_JSON), ActivityDTO.class);
	}
	
	/**
	 * No _ID is put, so the provider assigns it on insert; activityDTO must not be null, since its
	 * getters are called.
	 */
	public static ContentValues deContruct(String apiKey, ActivityDTO activityDTO) {
		ContentValues cv = new ContentValues();
		
		cv.put(KEY_API_KEY, apiKey);
		cv.put(KEY_JSON, GsonHelper.toJson(activityDTO));
		
		cv.put(KEY_ACTIVITY_ID, activityDTO.getActivityId());
		cv.put(KEY_POST_ID, activityDTO.getPostId());
		
		return cv;
	}
	
	public synchronized static void updateAll(Context context, String apiKey, List<ActivityDTO> activityDTOs) {
		ContentResolver cr = context.getContentResolver();
		
		// The rows of this api_key are deleted before the new ones are handed over, so a null or
		// empty list just clears that api_key.
		String where = KEY_API_KEY + " = '" + apiKey + "'";
		cr.delete(CacheProvider.CacheUri.ACTIVITY, where, null);
		if(null != activityDTOs && activityDTOs.size() != 0) {
			ContentValues[] cvs = new ContentValues[activityDTOs.size()];
			for(int i = 0; i < activityDTOs.size(); i++) {
				cvs[i] = ActivityCache.deContruct(apiKey, activityDTOs.get(i));
			}
			
			// The URI, the where clause and the new rows are packed into a Bundle and passed to
			// the provider's "function_cache" call rather than inserted directly.
			Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.ACTIVITY, where, null, cvs);
			cr.call(CacheProvider.CacheUri.ACTIVITY, "function_cache", null, bundle);
		}
	}
	
	public synchronized static void updateItem(Context context, ActivityDTO activityDTO) {
		if(null == activityDTO) {
			return;
		}
		
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();
		
		// Rewrite the cached row under every api_key that holds this activity
		String where = ActivityCache.KEY_ACTIVITY_ID + " = " + activityDTO.getActivityId();
		// The query returns only api_key, so column 0 is that key; with activity 7 cached under
		// keys "a" and "b", the loop runs two updates, each limited to one key.
		try {
			cursor = cr.query(CacheProvider.CacheUri.ACTIVITY, new String[]{ActivityCache.KEY_API_KEY}, where, null, null);
			if(null != cursor) {
				while(cursor.moveToNext()) {
					ContentValues cv = ActivityCache.deContruct(cursor.getString(0), activityDTO);
					String whereClause = ActivityCache.KEY_ACTIVITY_ID + " = " + activityDTO.getActivityId()
							+ " AND " + ActivityCache.KEY_API_KEY + " = '" + cursor.getString(0) + "'"; 
					cr.update(CacheProvider.CacheUri.ACTIVITY, cv, whereClause, null);
				}
			}
		} finally {
			Utils.close(cursor);
		}
	}
	
	/**
	 * Returns the first matching row whatever its api_key, or null when there is no cursor or no
	 * match; a null activityId builds "activity_id = null", which matches no row in SQL.
	 */
	public static ActivityDTO getByActivityId(Context context, Long activityId) {
		ActivityDTO result = null;
		ContentResolver cr = context.getContentResolver();
		
		String where = KEY_ACTIVITY_ID + " = " + activityId;

		Cursor cursor = null;
		try {
			cursor = cr.query(CacheProvider.CacheUri.ACTIVITY, ActivityCache.PROJECTION, where, null, null);
			if(cursor == null) {
				return result;
			}
			
			if(!cursor.moveToFirst()) {
				return result;
			}
			
			result = GsonHelper.fromJson(cursor.getString(_JSON), ActivityDTO.class);
		} finally {
			Utils.close(cursor);
		}
		
		return result;
	}
	
	/**
	 * Nothing is deleted first, so inserting an activity that is already cached for this api_key
	 * adds a second row for it.
	 */
	public synchronized static void incrementUpdate(Context context, String apiKey, List<ActivityDTO> activityDTOs) {
		if(null == activityDTOs || activityDTOs.size() == 0) {
			return;
		}

		ContentResolver cr = context.getContentResolver();
		ContentValues[] cvs = new ContentValues[activityDTOs.size()];
		for(int i = 0; i < activityDTOs.size(); i++) {
			cvs[i] = ActivityCache.deContruct(apiKey, activityDTOs.get(i));
		}
		
		cr.bulkInsert(CacheProvider.CacheUri.ACTIVITY, cvs);
	}
	
	/**
	 * 根据 api_key 删除活动
	 */
	public static void deleteByApiKey(Context context, String apiKey, ActivityDTO activityDTO) {
		// This runs the same delete as deleteItemByActivityId but takes the id from the DTO, and
		// it does not take the class lock.
		if(Utils.isNullString(apiKey) || activityDTO == null) {
			return;
		}
		
		ContentResolver cr = context.getContentResolver();
		
		String where = KEY_API_KEY + " = '" + apiKey + "' AND " + KEY_ACTIVITY_ID + " = " + activityDTO.getActivityId();
		cr.delete(CacheProvider.CacheUri.ACTIVITY, where, null);
	}
	
	/** 删除单个活动(某一个api_key下) */
	public synchronized static void deleteItemByActivityId(Context context, long activityId, String apiKey) {
		if(Utils.isNullString(apiKey)) {
			return;
		}
		
		ContentResolver cr = context.getContentResolver();
		String where = ActivityCache.KEY_API_KEY + " = '" + apiKey + "' AND " + ActivityCache.KEY_ACTIVITY_ID + " = " + activityId;
		cr.delete(CacheProvider.CacheUri.ACTIVITY, where, null);
	}
}
