/*
 * Caches banner lists in table_banners, one row per community, location and group, with the whole
 * list kept as a JSON blob. deConstruct turns a list into row values, and build turns the blob
 * back into a list. update upserts by querying first and then updating or inserting, while get
 * returns the cached list or an empty one. Both build their WHERE clause by quoting the location
 * and group through escapeQuotes.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.banner.BannerDTO;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BannerCache {
	private static final String TAG = BannerCache.class.getName();

	public static final String TABLE_NAME = "table_banners";

	private static final String KEY_MAIN_ID = "_id";
	private static final String KEY_COMMUNITY_ID = "community_id";
	private static final String KEY_PATH = "path";
	private static final String KEY_ITEM_GROUP = "item_group";
	private static final String KEY_JSON = "json";

	public static final String[] PROJECTION = new String[] { KEY_MAIN_ID,
			KEY_COMMUNITY_ID, KEY_PATH, KEY_ITEM_GROUP, KEY_JSON };

	/**
	 * Chained from 0 to match the PROJECTION order, so _JSON is column 4.
	 */
	private static final int _MAIN_ID = 0;
	private static final int _COMMUNITY_ID = _MAIN_ID + 1;
	private static final int _PATH = _COMMUNITY_ID + 1;
	private static final int _ITEM_GROUP = _PATH + 1;
	private static final int _JSON = _ITEM_GROUP + 1;

	public static final String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME
			+ " ("
			+ KEY_MAIN_ID
			+ " integer primary key autoincrement, "
			+ KEY_COMMUNITY_ID
			+ " bigint, "
			+ KEY_PATH
			+ " text, "
			+ KEY_ITEM_GROUP
			+ " text, "
			+ KEY_JSON
			+ " text, "
			+ "login_account"
			+ " bigint, "
			+ "table_version" + " integer);";

	public static List<BannerDTO> build(Cursor c) {
		Gson gson = GsonHelper.newGson();

		List<BannerDTO> dto = new ArrayList<BannerDTO>();
		// The blob is decoded with the platform default charset and parsed by Gson; malformed JSON
		// is printed and the empty list is returned instead.
		if (c.getBlob(_JSON) != null) {
			try {
				dto = gson.fromJson(new String(c.getBlob(_JSON)),
						new TypeToken<List<BannerDTO>>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return dto;
	}

	public static ContentValues deConstruct(long communityId,
			List<BannerDTO> list) {
		Gson gson = GsonHelper.newGson();
		ContentValues v = new ContentValues();
		// The row's location and group come from the first DTO, not from the caller's arguments. A
		// null or empty list, or a null first element, returns null, so nothing is written.
		if (list != null && list.size() != 0 && list.get(0) != null) {
			BannerDTO dto = list.get(0);
			v.put(KEY_COMMUNITY_ID, communityId);
			v.put(KEY_PATH, dto.getBannerLocation());
			v.put(KEY_ITEM_GROUP, dto.getBannerGroup());
			// Stored as the bytes of the JSON text, which build reads back with getBlob.
			v.put(KEY_JSON, gson.toJson(list).getBytes());
		} else {
			v = null;
		}
		return v;
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeQuotes(String value) {
		// Example: it's becomes it''s; a null value stays null and is then concatenated into the
		// clause as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public static synchronized void update(Context context, long communityId,
			String itemLocation, String itemGroup, List<BannerDTO> list) {
		// A null context or list is a no-op. An empty list reaches deConstruct, which returns
		// null, so any existing row is left as it is.
		if (context == null || list == null) {
			return;
		}
		String where = KEY_COMMUNITY_ID + " = " + communityId + " AND "
				+ KEY_PATH + " = '" + escapeQuotes(itemLocation) + "' AND " + KEY_ITEM_GROUP
				+ " = '" + escapeQuotes(itemGroup) + "'";
		ContentResolver cr = context.getContentResolver();
		ContentValues values = deConstruct(communityId, list);
		if (values != null) {
			Cursor c = null;
			try {
				c = cr.query(CacheProvider.CacheUri.CONTENT_BANNER, PROJECTION, where, null,
						null);
				// The query only decides between update and insert; a match is overwritten with
				// the new values.
				if (c != null && c.moveToNext()) {
					cr.update(CacheProvider.CacheUri.CONTENT_BANNER, values, where, null);
				} else {
					cr.insert(CacheProvider.CacheUri.CONTENT_BANNER, values);
				}
			} finally {
				Utils.close(c);
			}
		}
	}

	public static List<BannerDTO> get(Context context, long communityId,
			String itemLocation, String itemGroup) {
		List<BannerDTO> list = new ArrayList<BannerDTO>();
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		String where = KEY_COMMUNITY_ID + " = " + communityId + " AND "
				+ KEY_PATH + " = '" + escapeQuotes(itemLocation) + "' AND " + KEY_ITEM_GROUP
				+ " = '" + escapeQuotes(itemGroup) + "'";
		try {
			c = cr.query(CacheProvider.CacheUri.CONTENT_BANNER, PROJECTION, where, null, null);
			if (c != null && c.moveToNext()) {
				// Only the first matching row is decoded; with none, the empty list below is
				// returned.
				return build(c);
			}
		} finally {
			Utils.close(c);
		}
		return list;
	}
}
