/*
 * Caches one JSON-serialised list of ServiceAllianceDTO per api key in a content-provider table.
 * update replaces the stored list by deleting the key's rows and inserting a single new row. get
 * queries by key and hands the first row to generate, which parses the JSON back into a list.
 * Missing rows, missing JSON or bad JSON all yield an empty list rather than null.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务联盟缓存
 */
public class ServiceAllianceCache {
	public static final String TABLE_NAME = "table_service_alliance";
	public static final String KEY_MAIN_ID = "_id";
	public static final String KEY_API_KEY = "api_key";
	public static final String KEY_JSON = "json";

	public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
			"_id integer primary key autoincrement, " +
			"api_key text, " +
			"json text, " +
			"login_account bigint, " +
			"table_version integer);";

	/**
	 * Indexes into PROJECTION, used only on cursors queried with it.
	 */
	private static final int _API_KEY = 1;
	private static final int _JSON = 2;

	public static final String[] PROJECTION = new String[]{
			KEY_MAIN_ID,
			KEY_API_KEY,
			KEY_JSON,
	};

	/**
	 * Reads the cursor's current row, which must already be positioned. The text is decoded with
	 * the platform default charset and trimmed before parsing. A null value or a
	 * JsonSyntaxException leaves the initial empty list as the result.
	 */
	public static List<ServiceAllianceDTO> generate(Cursor cursor){
		Gson gson = GsonHelper.newGson();
		List<ServiceAllianceDTO> cacheList = new ArrayList<>();
		if (cursor.getBlob(_JSON) == null) {
		}else {
			try {
				cacheList = gson.fromJson(new String(cursor.getBlob(_JSON)).trim(), new TypeToken<List<ServiceAllianceDTO>>(){}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return cacheList;
	}

	public static ContentValues deConstruct(String apiKey, List<ServiceAllianceDTO> cacheList){
		ContentValues values = new ContentValues();
		values.put(KEY_API_KEY, apiKey);
		values.put(KEY_JSON, GsonHelper.toJson(cacheList));
		return values;
	}

	/**
	 * The delete runs before the insert so that each api key keeps at most one row and get always
	 * reads the latest list.
	 */
	public static synchronized void update(Context context, String apiKey, List<ServiceAllianceDTO> cacheList){
		ContentResolver resolver = context.getContentResolver();
		String selection = KEY_API_KEY + " = ?";
		resolver.delete(CacheProvider.CacheUri.SERVICE_ALLIANCE_CACHE, selection, new String[]{ String.valueOf(apiKey) });

		ContentValues[] contentValues = new ContentValues[]{
				deConstruct(apiKey, cacheList)
		};
		resolver.bulkInsert(CacheProvider.CacheUri.SERVICE_ALLIANCE_CACHE, contentValues);
	}

	public static List<ServiceAllianceDTO> get(Context context, String apiKey){
		List<ServiceAllianceDTO> cacheList = new ArrayList<>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		String selection = KEY_API_KEY + " = ?";
		try {
			cursor = resolver.query(CacheProvider.CacheUri.SERVICE_ALLIANCE_CACHE, PROJECTION, selection, new String[]{ String.valueOf(apiKey) }, null);
			if (null == cursor) {
				return cacheList;
			}
			// Only the first matching row is read. After update, each api key has at most one row.
			if (!cursor.moveToNext()) {
				return cacheList;
			}

			cacheList = generate(cursor);
		} finally {
			Utils.close(cursor);
		}
		return cacheList;
	}
}
