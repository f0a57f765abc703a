/*
 * Maps news items between News objects and rows of a content-provider cache table, where each row
 * is keyed by an api key and a tag. toContentValues turns an item into a row and build turns the
 * current cursor row back into an item. The write methods (updateAll, incrementUpdate, updateItem,
 * deleteItem) and getNewsCountByApiKey all go through CacheProvider's news cache URI. The column
 * indexes used by build are only valid for cursors queried with PROJECTION, since they follow its
 * order.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.newsfeed.News;

import java.sql.Timestamp;
import java.util.List;

public class NewsCache {
	public static final String TABLE_NAME = "table_news_cache";	

	public static final String KEY_MAIN_ID = "_id";
	public static final String KEY_API_KEY = "api_key";
	public static final String KEY_TAG = "tag";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_TITLE = "title";
	public static final String KEY_RELEASE_TIME = "release_time";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_SOURCEDESC = "source";
	public static final String KEY_COVER_URL = "cover_url";
	public static final String KEY_CONTENT_ABSTRACT = "content_abstract";
	public static final String KEY_LIKE_COUNT = "like_count";
	public static final String KEY_CHILD_COUNT = "child_count";
	public static final String KEY_TOP_FLAG = "top_flag";
	public static final String KEY_LIKE_FLAG = "like_flag";
	public static final String KEY_SOURCE_URL = "source_url";
	public static final String KEY_CONTENT_URL = "content_url";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_VIEW_COUNT = "view_count";
	
	/**
	 * Besides the eighteen columns in PROJECTION, the table has login_account and table_version
	 * columns, which this class neither reads nor writes. No column is unique apart from _id, so
	 * the same token can be stored many times.
	 */
	public static final String CREATE_TABLE = 
			"create table if not exists " + TABLE_NAME + " (" + 
			"_id integer primary key autoincrement, " + 
			KEY_API_KEY + " text, " + 
			KEY_TAG + " text, " + 

			"token text, " + 
			"title text, " + 
			KEY_RELEASE_TIME + " text, " + 
			KEY_AUTHOR + " text, " + 
			KEY_SOURCEDESC + " text, " + 
			KEY_COVER_URL + " text, " + 
			KEY_CONTENT_ABSTRACT + " text, " + 
			KEY_LIKE_COUNT + " integer, " + 
			KEY_CHILD_COUNT + " integer, " + 
			KEY_TOP_FLAG + " integer, " + 
			KEY_LIKE_FLAG + " integer, " + 
			KEY_SOURCE_URL + " text, " + 
			KEY_CONTENT_URL + " text, " + 
			KEY_CONTENT + " text, " + 
			KEY_VIEW_COUNT + " integer, " + 
			
			"login_account bigint, " + 	
			"table_version integer); ";

	/**
	 * Positions within PROJECTION, not within the table; build relies on them, so any reordering
	 * of PROJECTION must be mirrored here.
	 */
	private static final int _MAIN_ID = 0;
	private static final int _API_KEY = 1;
	private static final int _TAG = 2;
	private static final int _TOKEN = 3;
	private static final int _TITLE = 4;
	private static final int _RELEASE_TIME = 5;
	private static final int _AUTHOR = 6;
	private static final int _SOURCEDESC = 7;
	private static final int _COVER_URL = 8;
	private static final int _CONTENT_ABSTRACT = 9;
	private static final int _LIKE_COUNT = 10;
	private static final int _CHILD_COUNT = 11;
	private static final int _TOP_FLAG = 12;
	private static final int _LIKE_FLAG = 13;
	private static final int _SOURCE_URL = 14;
	private static final int _CONTENT_URL = 15;
	private static final int _CONTENT = 16;
	private static final int _VIEW_COUNT = 17;
	
	public static final String[] PROJECTION = new String[]{
		    KEY_MAIN_ID,
		    KEY_API_KEY,
		    KEY_TAG,
		    KEY_TOKEN,
		    KEY_TITLE,
		    KEY_RELEASE_TIME,
		    KEY_AUTHOR,
		    KEY_SOURCEDESC,
		    KEY_COVER_URL,
		    KEY_CONTENT_ABSTRACT,
		    KEY_LIKE_COUNT,
		    KEY_CHILD_COUNT,
		    KEY_TOP_FLAG,
		    KEY_LIKE_FLAG,
		    KEY_SOURCE_URL,
		    KEY_CONTENT_URL,
		    KEY_CONTENT,
		    KEY_VIEW_COUNT,
	    };
	
	/**
	 * Reads the cursor's current row without moving it, so the caller must have positioned it
	 * first. Returns null for a null cursor. The row's _id, api key and tag are not copied into
	 * the News. release_time must hold text that Timestamp.valueOf accepts, such as the
	 * publishTime.toString() output written by toContentValues; otherwise the parse throws.
	 */
	public static News build(Cursor cursor) {
		News newsInfo = null;
		if(null == cursor) {

		} else {
			newsInfo = new News();
			newsInfo.newsToken = cursor.getString(_TOKEN);
			newsInfo.title = cursor.getString(_TITLE);
			newsInfo.publishTime = Timestamp.valueOf(cursor.getString(_RELEASE_TIME));
			newsInfo.author = cursor.getString(_AUTHOR);
			newsInfo.sourceDesc = cursor.getString(_SOURCEDESC);
			newsInfo.sourceUrl = cursor.getString(_SOURCE_URL);
			newsInfo.contentUrl = cursor.getString(_CONTENT_URL);
			newsInfo.content = cursor.getString(_CONTENT);			
			newsInfo.likeCount = cursor.getLong(_LIKE_COUNT);
			newsInfo.childCount = cursor.getLong(_CHILD_COUNT);
			newsInfo.viewCount = cursor.getLong(_VIEW_COUNT);
			
			newsInfo.coverUri = cursor.getString(_COVER_URL);
			newsInfo.contentAbstract = cursor.getString(_CONTENT_ABSTRACT);
			newsInfo.likeFlag = (byte)cursor.getInt(_LIKE_FLAG);
			newsInfo.topFlag = (byte)cursor.getInt(_TOP_FLAG);
		}
		return newsInfo;
	}
	
	/**
	 * Every field of newsInfo is written, including publishTime, which must be non-null because
	 * toString is called on it. The apiKey and tag are stored alongside the item so that the same
	 * item can live in several lists.
	 */
	public static ContentValues toContentValues(News newsInfo, String apiKey, String tag) {
		ContentValues values = new ContentValues();		
		values.put(KEY_API_KEY, apiKey);
		values.put(KEY_TAG, tag);
		
		values.put(KEY_TOKEN, newsInfo.newsToken);
		values.put(KEY_TITLE, newsInfo.title);
		values.put(KEY_RELEASE_TIME, newsInfo.publishTime.toString());
		values.put(KEY_AUTHOR, newsInfo.author);
		values.put(KEY_SOURCEDESC, newsInfo.sourceDesc);
		values.put(KEY_COVER_URL, newsInfo.coverUri);
		values.put(KEY_CONTENT_ABSTRACT, newsInfo.contentAbstract);
		values.put(KEY_LIKE_COUNT, newsInfo.likeCount);
		values.put(KEY_CHILD_COUNT, newsInfo.childCount);
		values.put(KEY_TOP_FLAG, newsInfo.topFlag);
		values.put(KEY_LIKE_FLAG, newsInfo.likeFlag);
		values.put(KEY_SOURCE_URL, newsInfo.sourceUrl);
		values.put(KEY_CONTENT_URL, newsInfo.contentUrl);
		values.put(KEY_CONTENT, newsInfo.content);
		values.put(KEY_VIEW_COUNT, newsInfo.viewCount);
				
		return values;
	}
	
	/**
	 * Rewrites every cached copy of the item whose token matches, whichever api key it was stored
	 * under. The first query only collects those api keys. Each copy is then updated by token plus
	 * its own api key, keeping that key while replacing the tag with the one given here.
	 */
	public static void updateItem(Context context, String tag, News newsInfo) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		String selection = KEY_TOKEN + " = ?";		
		String token = String.valueOf(newsInfo.newsToken);
		try {
			cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NEWS_CACHE,
					new String[] { KEY_API_KEY },
					selection, new String[] { token }, null);
			if (null != cursor) {
				// Update every cached copy of this news item, one per api key
				while (cursor.moveToNext()) {
					ContentValues values = toContentValues(newsInfo, cursor.getString(0), tag);
					// Reassigning selection does not affect the query above, because that query
					// has already run.
					selection = KEY_TOKEN + " = ?" + 
							 		" AND " + 
							 		KEY_API_KEY + " = ?";
					resolver.update(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, values,
							selection, new String[] { token, String.valueOf(cursor.getString(0)) });
				}
			}
		} finally {
			Utils.close(cursor);
		}	
	}
	
	/**
	 * The class lock serialises this method with incrementUpdate, but not with updateItem or
	 * deleteItem. A null or empty list deletes the rows for apiKey and tag. Otherwise the
	 * selection and the new rows are passed together in one bundle to the provider's
	 * "function_cache" call.
	 */
	public static synchronized void updateAll(Context context, String apiKey, String tag, List<News> newsInfos) {
		ContentResolver resolver = context.getContentResolver();
		
		// Values are escaped into the SQL text as literals because no selection arguments are
		// passed along. For example, a'b becomes 'a''b'. A null apiKey or tag becomes the literal
		// 'null'.
		String selection = KEY_API_KEY + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(apiKey)) + " AND " +
				KEY_TAG + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(tag));		
		if (newsInfos == null || newsInfos.size() == 0) {			
			resolver.delete(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, selection, null);
			return ;
		}else {
			ContentValues[] values = new ContentValues[newsInfos.size()];
			for (int i = 0; i < newsInfos.size(); i++) {
				values[i] = toContentValues(newsInfos.get(i), apiKey, tag);
			}
			Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, selection, null, values);
			resolver.call(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, "function_cache", null, bundle);
		}		
	}
	
	/**
	 * Appends rows via bulkInsert without removing existing ones. Because token is not unique,
	 * re-adding an item that is already cached under the same key produces a second row. A null or
	 * empty list does nothing.
	 */
	public static synchronized void incrementUpdate(Context context, String apiKey, String tag, List<News> newsInfos) {
		if (newsInfos == null || newsInfos.size() == 0) {
			return ;
		} else {
			ContentResolver resolver = context.getContentResolver();
			ContentValues[] values = new ContentValues[newsInfos.size()];

			for (int i = 0; i < newsInfos.size(); i++) {
				values[i] = toContentValues(newsInfos.get(i), apiKey, tag);
			}
			resolver.bulkInsert(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, values);
		}		
	}
	
	/**
	 * Matches on token alone, so copies stored under every api key and tag are removed.
	 */
	public static void deleteItem(Context context, String newsToken) {
		ContentResolver resolver = context.getContentResolver();
		String selection = KEY_TOKEN + " = ?";
		resolver.delete(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, selection, new String[] { String.valueOf(newsToken) });
	}
	
	/**
	 * Returns 0 for a null context, a null apiKey or a null cursor. A null tag is matched as the
	 * text "null". The count comes from getCount on a full-projection query.
	 */
	public static int getNewsCountByApiKey(Context context, String apiKey, String tag) {
		if (context == null || apiKey == null) {			
			return 0;
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		String selection = KEY_API_KEY + " = ?" + " AND " +
				KEY_TAG + " = ?";
		try {
			cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NEWS_CACHE, PROJECTION,
					selection, new String[] { apiKey, String.valueOf(tag) }, null);
			if (null == cursor) {
				return 0; 
			}
			return cursor.getCount();
		} finally {
			Utils.close(cursor);
		}
	}
}
