/*
 * Caches forum posts in a table reached through a content provider, with one row per post for each
 * API key it was fetched under. build reads a cursor row into a Post. toContentValues goes the
 * other way, turning a PostDTO into a row. Every read path depends on the cursor having been
 * queried with PROJECTION, because build reads columns by fixed index. The update, insert and
 * delete helpers all run through the ContentResolver against CacheUri.CONTENT_POST. The three
 * methods that write many rows or a new row are static synchronized, so they take the class lock
 * and do not overlap one another within a process.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider.CacheUri;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PostCache {
	private static final String TAG = PostCache.class.getName();

	public static final String TABLE_NAME = "table_post_cache";
	public static final String KEY_MAIN_ID = "_id";
	public static final String KEY_API_KEY = "api_key";
	public static final String KEY_POST_ID = "post_id";
	public static final String KEY_PARENT_POST_ID = "parent_post_id";
	public static final String KEY_FORUM_ID = "forum_id";
	public static final String KEY_COMMUNITY_ID = "community_id";
	public static final String KEY_CREATOR_UID = "creator_uid";
	public static final String KEY_CREATOR_DISPLAY_NAME = "crator_display_name";
	public static final String KEY_CREATOR_AVATAR_URI = "creator_avatar_uri";
	public static final String KEY_CREATOR_AVATAR_URL = "creator_avatar_url";
	public static final String KEY_CREATOR_ADMIN_FLAG = "creator_admin_flag";
	public static final String KEY_CREATOR_TAG = "creator_tag";
	public static final String KEY_TARGET_TAG = "target_tag";
	public static final String KEY_CONTENT_CATEGORY = "content_category";
	public static final String KEY_ACTION_CATEGORY = "action_category";
	public static final String KEY_VISIBLE_REGION_TYPE = "visible_region_type";
	public static final String KEY_VISIBLE_REGION_ID = "visible_region_id";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_CONTENT_TYPE = "content_type";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_EMBEDDED_APPID = "embedded_appid";
	public static final String KEY_EMBEDDED_ID = "embedded_id";
	public static final String KEY_EMBEDDED_JSON = "embedded_json";
	public static final String KEY_IS_FORWARDED = "is_forwarded";
	public static final String KEY_CHILD_COUNT = "child_count";
	public static final String KEY_FORWARD_COUNT = "foward_count";
	public static final String KEY_LIKE_COUNT = "like_count";
	public static final String KEY_DISLIKE_COUNT = "dislike_count";
	public static final String KEY_UPDATE_TIME = "update_time";
	public static final String KEY_CREATE_TIME = "create_time";
	public static final String KEY_ATTACHMENTS = "attachments";
	public static final String KEY_ASSIGNED_FLAG = "assigned_flag";
	public static final String KEY_FORUM_NAME = "forum_name";
	public static final String KEY_LIKE_FLAG = "like_flag";
	public static final String KEY_SHARE_URL = "share_url";
	public static final String KEY_CONTENT_VIEW_TYPE = "content_view_type";
	public static final String KEY_EMBED_VIEW_TYPE = "embed_view_type";
	public static final String KEY_VIEW_COUNT = "view_type";
	public static final String KEY_FAVOTIRE_FLAG = "favorite_flag";
	public static final String KEY_FLOOR_NUMBER = "floor_number";

	/**
	 * Besides the key columns, the table also has login_account and table_version columns. No KEY_
	 * constant, projection entry or read in this class touches them.
	 */
	public static final String CREATE_TABLE= "create table if not exists "
        	+TABLE_NAME
        	+" ("
        	+KEY_MAIN_ID+" integer primary key autoincrement, "
        	+KEY_API_KEY+" text, "
        	+KEY_POST_ID+" bigint, "
			+KEY_PARENT_POST_ID+" bigint, "

        	+KEY_FORUM_ID+" bigint, "
			+KEY_COMMUNITY_ID+" bigint, "
        	+KEY_CREATOR_UID+" bigint, "
			+KEY_CREATOR_DISPLAY_NAME+" text, "
        	+KEY_CREATOR_AVATAR_URI+" text, "
        	+KEY_CREATOR_AVATAR_URL+" text, "
			+KEY_CREATOR_ADMIN_FLAG+" integer, "
        	+KEY_CREATOR_TAG+" text, "
        	+KEY_TARGET_TAG+" text, "
        	+KEY_CONTENT_CATEGORY+" bigint, "
			+KEY_ACTION_CATEGORY+" bigint, "

        	+KEY_VISIBLE_REGION_TYPE+" integer, "
        	+KEY_VISIBLE_REGION_ID+" bigint, "
        	+KEY_LONGITUDE+" text, "
        	+KEY_LATITUDE+" text, "
			+KEY_SUBJECT+" text, "
			+KEY_CONTENT_TYPE+" bigint, "
        	+KEY_CONTENT+" text, "
        	+KEY_EMBEDDED_APPID+" bigint, "

        	+KEY_EMBEDDED_ID+" bigint, "
        	+KEY_EMBEDDED_JSON+" text, "
			+KEY_IS_FORWARDED+" integer, "
			+KEY_CHILD_COUNT+" integer, "
        	+KEY_FORWARD_COUNT+" integer, "
        	+KEY_LIKE_COUNT+" bigint, "
        	+KEY_DISLIKE_COUNT+" bigint, "

        	+KEY_UPDATE_TIME+" text, "
        	+KEY_CREATE_TIME+" text, "
        	+KEY_ATTACHMENTS+" text, "
        	+KEY_ASSIGNED_FLAG+" integer, "
        	+KEY_FORUM_NAME+" text, "

        	+KEY_LIKE_FLAG+" integer, "
        	+KEY_SHARE_URL+" text, "
			+KEY_VIEW_COUNT+" bigint, "
			+KEY_CONTENT_VIEW_TYPE + " int, "
			+KEY_EMBED_VIEW_TYPE + " int, "

			+KEY_FAVOTIRE_FLAG + " int, "
			+KEY_FLOOR_NUMBER + " bigint, "

        	+"login_account bigint, "
        	+"table_version integer"
        	+"); ";
	
	/**
	 * The order of this array defines the column positions that build reads. It is not the
	 * CREATE_TABLE order: community id, for example, comes near the end. Any column added here
	 * must also get a matching index constant below.
	 */
	public static final String[] PROJECTION = new String[] {
		KEY_MAIN_ID,
		KEY_API_KEY,
		KEY_POST_ID,
		KEY_PARENT_POST_ID,
		KEY_FORUM_ID,
		KEY_CREATOR_UID,
		KEY_CREATOR_DISPLAY_NAME,
		KEY_CREATOR_AVATAR_URI,
		KEY_CREATOR_AVATAR_URL,
		KEY_CREATOR_ADMIN_FLAG,
		KEY_CREATOR_TAG,
		KEY_TARGET_TAG,
		KEY_CONTENT_CATEGORY,
		KEY_ACTION_CATEGORY,
		KEY_VISIBLE_REGION_TYPE,
		KEY_VISIBLE_REGION_ID,
		KEY_LONGITUDE,
		KEY_LATITUDE,
		KEY_SUBJECT,
		KEY_CONTENT_TYPE,
		KEY_CONTENT,
		KEY_EMBEDDED_APPID,
		KEY_EMBEDDED_ID,
		KEY_EMBEDDED_JSON,
		KEY_IS_FORWARDED,
		KEY_CHILD_COUNT,
		KEY_FORWARD_COUNT,
		KEY_LIKE_COUNT,
		KEY_DISLIKE_COUNT,
		KEY_UPDATE_TIME,
		KEY_CREATE_TIME,
		KEY_ATTACHMENTS,
		KEY_ASSIGNED_FLAG,
		KEY_FORUM_NAME,
		KEY_LIKE_FLAG,
		KEY_SHARE_URL,
		KEY_CONTENT_VIEW_TYPE,
		KEY_EMBED_VIEW_TYPE,
		KEY_COMMUNITY_ID,
		KEY_VIEW_COUNT,
		KEY_FAVOTIRE_FLAG,
		KEY_FLOOR_NUMBER
	};
	
    /**
     * Each constant is the position of its column in PROJECTION. Reordering either list without
     * the other makes build read the wrong columns.
     */
    private static final int _MAIN_ID = 0;
    private static final int _API_KEY = 1;
    private static final int _POST_ID = 2;
    private static final int _PARENT_POST_ID = 3;

    private static final int _FORUM_ID = 4;
    private static final int _CREATOR_ID = 5;
	private static final int _CREATOR_DISPLAY_NAME = 6;
	private static final int _CREATOR_AVATAR_URI = 7;
	private static final int _CREATOR_AVATAR_URL = 8;
	private static final int _CREATOR_ADMIN_FLAG = 9;
	private static final int _CREATOR_TAG = 10;
	private static final int _TARGET_TAG = 11;
	private static final int _CONTENT_CATEGORY = 12;
	private static final int _ACTION_CATEGORY = 13;

	private static final int _VISIBLE_REGION_TYPE = 14;
	private static final int _VISIBLE_REGION_ID = 15;
	private static final int _LONGITUDE = 16;
	private static final int _LATITUDE = 17;
	private static final int _SUBJECT = 18;
	private static final int _CONTENT_TYPE = 19;
	private static final int _CONTENT = 20;
	private static final int _EMBEDDED_APPID = 21;

	private static final int _EMBBEDDED_ID = 22;
	private static final int _EMBBEDDED_JSON = 23;
	private static final int _IS_FORWARDED = 24;
	private static final int _CHILD_COUNT = 25;
	private static final int _FORWARD_COUNT = 26;
	private static final int _LIKE_COUNT = 27;
	private static final int _DISLIKE_COUNT= 28;

	private static final int _UPDATE_TIME = 29;
	private static final int _CREATE_TIME = 30;
	private static final int _ATTACHMENTS = 31;
	private static final int _ASSIGNED_FLAG = 32;
	private static final int _FORUM_NAME = 33;

	private static final int _LIKE_FLAG = 34;
	private static final int _SHARE_URL = 35;
	private static final int _CONTENT_VIEW_TYPE = 36;
	private static final int _EMBED_VIEW_TYPE = 37;
	/**
	 * Position 38 follows PROJECTION, where community id sits after the embed view type, not its
	 * place in the table definition.
	 */
	private static final int _COMMUNITY_ID = 38;

	private static final int _VIEW_COUNT = 39;
	private static final int _FAVORITE_FLAG = 40;
	private static final int _FLOOR_NUMBER = 41;

	/**
	 * Reads the row the cursor currently points at; it does not move the cursor, so callers must
	 * call moveToNext first. It returns null only for a null cursor. Numeric SQLite NULLs read as
	 * 0. The text fields that need parsing are null-checked and otherwise left unset on the DTO.
	 */
	public static Post build( Cursor cursor ) {
		// date format YYYY-MM-DD HH:MM:SS.S

		if( null == cursor )
			return null;
		
		Post post = new Post();
		PostDTO postDTO = new PostDTO();
		Gson gson = GsonHelper.newGson();

		postDTO.setId( cursor.getLong( _POST_ID ) );
		postDTO.setParentPostId( cursor.getLong( _PARENT_POST_ID ) );
		
		postDTO.setForumId( cursor.getLong( _FORUM_ID ) );
		postDTO.setForumName( cursor.getString( _FORUM_NAME ) );
		postDTO.setCommunityId( cursor.getLong( _COMMUNITY_ID ) );
		postDTO.setCreatorUid( cursor.getLong( _CREATOR_ID ) );
		postDTO.setCreatorNickName( cursor.getString( _CREATOR_DISPLAY_NAME ) );
		postDTO.setCreatorAvatar( cursor.getString( _CREATOR_AVATAR_URI ) );
		postDTO.setCreatorAvatarUrl( cursor.getString( _CREATOR_AVATAR_URL ) );
		// The int is narrowed to byte, so only its low 8 bits survive, which holds for the small
		// flag values written by toContentValues.
		postDTO.setCreatorAdminFlag( (byte) cursor.getInt( _CREATOR_ADMIN_FLAG ) );
		postDTO.setCreatorTag( cursor.getString( _CREATOR_TAG ) );
		postDTO.setTargetTag( cursor.getString( _TARGET_TAG ) );
		postDTO.setContentCategory( cursor.getLong( _CONTENT_CATEGORY ) );
		postDTO.setActionCategory( cursor.getLong( _ACTION_CATEGORY ) );
		postDTO.setVisibleRegionType( (byte) cursor.getInt( _VISIBLE_REGION_TYPE ) );
		postDTO.setVisibleRegionId( cursor.getLong( _VISIBLE_REGION_ID ) );

		// Coordinates live in text columns. Double.valueOf parses them back, and any text that is
		// not a number throws NumberFormatException.
		if( null != cursor.getString( _LONGITUDE ) )
			postDTO.setLongitude( Double.valueOf(cursor.getString(_LONGITUDE)) );
		
		if( null != cursor.getString( _LATITUDE ) )
			postDTO.setLatitude( Double.valueOf(cursor.getString(_LATITUDE)) );

		postDTO.setSubject( cursor.getString( _SUBJECT ) );
		postDTO.setContentCategory( cursor.getLong( _CONTENT_TYPE ) );
		postDTO.setContent( cursor.getString( _CONTENT ) );
		postDTO.setEmbeddedAppId( cursor.getLong( _EMBEDDED_APPID ) );
		
		postDTO.setEmbeddedId( cursor.getLong( _EMBBEDDED_ID ) );
		postDTO.setEmbeddedJson( cursor.getString( _EMBBEDDED_JSON ) );
		postDTO.setIsForwarded( (byte) cursor.getInt( _IS_FORWARDED ) );
		postDTO.setChildCount( cursor.getLong( _CHILD_COUNT ) );
		postDTO.setForwardCount( cursor.getLong( _FORWARD_COUNT ) );
		postDTO.setLikeCount( cursor.getLong( _LIKE_COUNT ) );
		postDTO.setDislikeCount( cursor.getLong( _DISLIKE_COUNT ) );
		postDTO.setLikeFlag( (byte) cursor.getInt( _LIKE_FLAG ) );
		postDTO.setShareUrl( cursor.getString( _SHARE_URL ) );

		postDTO.setViewCount(cursor.getLong(_VIEW_COUNT));
		
		// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] form that toContentValues writes
		// through Timestamp.toString. Other text throws IllegalArgumentException.
		if( null != cursor.getString( _UPDATE_TIME ) )
			postDTO.setUpdateTime( Timestamp.valueOf( cursor.getString( _UPDATE_TIME ) ) );
		
		if( null != cursor.getString( _CREATE_TIME ) )
			postDTO.setCreateTime( Timestamp.valueOf( cursor.getString( _CREATE_TIME ) ) );
		
		// Attachments are stored as the bytes of a JSON array. The TypeToken gives Gson the full
		// List<AttachmentDTO> type that erasure would otherwise lose.
		if( null != cursor.getBlob( _ATTACHMENTS ) )
			postDTO.setAttachments( gson.<List<AttachmentDTO>>fromJson( new String( cursor.getBlob( _ATTACHMENTS ) ), 
					new TypeToken<List<AttachmentDTO>>(){}.getType() ) );
		
		postDTO.setAssignedFlag( (byte) cursor.getInt( _ASSIGNED_FLAG ) );
		postDTO.setFavoriteFlag((byte) cursor.getInt( _FAVORITE_FLAG ));
		postDTO.setFloorNumber(cursor.getLong(_FLOOR_NUMBER));

		// The two view types are kept on the Post wrapper, not the DTO. They are restored from the
		// columns toContentValues filled via Post.wrap.
		post.setPostDTO( postDTO );
		post.setContentViewType( (byte) cursor.getInt( _CONTENT_VIEW_TYPE ) );
		post.setEmbedViewType( (byte) cursor.getInt( _EMBED_VIEW_TYPE ) );
		return post;
	}
	
	/**
	 * Builds one row for postDTO tagged with apiKey, so the same post can exist once per key. The
	 * row has no _id, leaving it to autoincrement on insert. Times and attachments are only put
	 * when present, so an update with a null value leaves the stored column unchanged, while an
	 * insert leaves it NULL.
	 */
	public static ContentValues toContentValues( PostDTO postDTO, String apiKey ) {
		ContentValues values = new ContentValues();
		Gson gson = GsonHelper.newGson();

		values.put( KEY_API_KEY, apiKey );
		values.put( KEY_POST_ID, postDTO.getId() );
		values.put( KEY_PARENT_POST_ID, postDTO.getParentPostId() );

		values.put( KEY_FORUM_ID, postDTO.getForumId() );
		values.put( KEY_FORUM_NAME, postDTO.getForumName() );
		values.put( KEY_COMMUNITY_ID, postDTO.getCommunityId() );
		values.put( KEY_CREATOR_UID, postDTO.getCreatorUid() );
		values.put( KEY_CREATOR_DISPLAY_NAME, postDTO.getCreatorNickName() );
		values.put( KEY_CREATOR_AVATAR_URI, postDTO.getCreatorAvatar() );
		values.put( KEY_CREATOR_AVATAR_URL, postDTO.getCreatorAvatarUrl() );
		values.put( KEY_CREATOR_ADMIN_FLAG, postDTO.getCreatorAdminFlag() );
		values.put( KEY_CREATOR_TAG, postDTO.getCreatorTag() );
		values.put( KEY_TARGET_TAG, postDTO.getTargetTag() );
		values.put( KEY_CONTENT_CATEGORY, postDTO.getContentCategory() );
		values.put( KEY_ACTION_CATEGORY, postDTO.getActionCategory() );

		values.put( KEY_VISIBLE_REGION_TYPE, postDTO.getVisibleRegionType() );
		values.put( KEY_VISIBLE_REGION_ID, postDTO.getVisibleRegionId() );
		// A Double put into a text column is stored as text, which is why build reads it with
		// getString.
		values.put( KEY_LONGITUDE, postDTO.getLongitude() );
		values.put( KEY_LATITUDE, postDTO.getLatitude() );
		values.put( KEY_SUBJECT, postDTO.getSubject() );
		values.put( KEY_CONTENT_TYPE, postDTO.getContentCategory() );
		
		// A null content is stored as NULL. Otherwise leading and trailing whitespace is trimmed,
		// so the cached text can differ from the DTO.
		if( null == postDTO.getContent() )
			values.put( KEY_CONTENT, postDTO.getContent() );
		else
			values.put( KEY_CONTENT, postDTO.getContent().trim() );
		
		values.put( KEY_EMBEDDED_APPID, postDTO.getEmbeddedAppId() );

		values.put( KEY_EMBEDDED_ID, postDTO.getEmbeddedId() );
		values.put( KEY_EMBEDDED_JSON, postDTO.getEmbeddedJson() );
		values.put( KEY_IS_FORWARDED, postDTO.getIsForwarded() );
		values.put( KEY_CHILD_COUNT, postDTO.getChildCount() );
		values.put( KEY_FORWARD_COUNT, postDTO.getForwardCount() );
		values.put( KEY_LIKE_COUNT, postDTO.getLikeCount() );
		values.put( KEY_DISLIKE_COUNT, postDTO.getDislikeCount() );
		values.put(KEY_LIKE_FLAG, postDTO.getLikeFlag());
		values.put(KEY_SHARE_URL, postDTO.getShareUrl());

		values.put(KEY_VIEW_COUNT, postDTO.getViewCount());
		
		// Timestamp.toString gives the form that Timestamp.valueOf in build parses back.
		if( null != postDTO.getUpdateTime() )
			values.put( KEY_UPDATE_TIME, postDTO.getUpdateTime().toString() );
		
		if( null != postDTO.getCreateTime() )
			values.put( KEY_CREATE_TIME, postDTO.getCreateTime().toString() );
		
		// Gson turns the list into JSON, and getBytes stores it as a blob, which build reads with
		// getBlob.
		if( null != postDTO.getAttachments() )
			values.put( KEY_ATTACHMENTS, gson.toJson( postDTO.getAttachments() ).getBytes() );
		
		values.put( KEY_ASSIGNED_FLAG, postDTO.getAssignedFlag() );
		values.put(KEY_FAVOTIRE_FLAG, postDTO.getFavoriteFlag());
		values.put(KEY_FLOOR_NUMBER, postDTO.getFloorNumber());

		// Post.wrap supplies the view types derived from the DTO, so they are cached next to it.
		Post post = Post.wrap(postDTO);
		values.put(KEY_CONTENT_VIEW_TYPE, post.getContentViewType());
		values.put(KEY_EMBED_VIEW_TYPE, post.getEmbedViewType());
		return values;
	}
	
	/**
	 * Rewrites every cached copy of the post, whatever API key it was stored under. If no row has
	 * this post id, nothing is written; this method never inserts.
	 */
	public static void updateItem( Context context, PostDTO postDTO ) {
		ContentResolver resolver = context.getContentResolver();
		// The id is a long concatenated into the SQL, so it needs no quoting or arguments.
		String strCause = KEY_POST_ID+" = "+postDTO.getId();
		Cursor cursor = null;
		
		try {
			// first, query which cache records match the given post.
			cursor = resolver.query( CacheUri.CONTENT_POST, 
					new String[]{KEY_API_KEY}, strCause, null, null);
			
			if( null != cursor ) {
				while( cursor.moveToNext() ) {
					// then update the records matched one by one.
					ContentValues values = PostCache.toContentValues( postDTO, cursor.getString( 0 ) );
					// Narrowing to post id and API key makes each update touch only the copy just
					// read. The key is passed as an argument, not spliced into the SQL.
					strCause = KEY_POST_ID + " = " + postDTO.getId() + 
							" AND " + KEY_API_KEY + " = ?";
					
					resolver.update(CacheUri.CONTENT_POST, values, strCause, new String[]{ cursor.getString( 0 ) } );
				}
			}
			
		} finally {
			// The cursor is closed even if an update throws.
			Utils.close(cursor);
		}
	}
	
	/**
	 * Returns the first cached copy matching both forum and post id, or null when there is none or
	 * the query returns no cursor. When several API keys hold the post, which copy comes first is
	 * not fixed, because no sort order is given.
	 */
	public static PostDTO getItem(Context context, long forumId, long postId) {
		PostDTO postDTO = null;
		ContentResolver resolver = context.getContentResolver();
		String strCause = KEY_FORUM_ID+" = "+forumId + " AND "+KEY_POST_ID+" = " + postId;
		Cursor cursor = null;
		
		try {
			cursor = resolver.query( CacheUri.CONTENT_POST, 
					PROJECTION, strCause, null, null);
			
			if( null == cursor )
				return null;
			
			if( cursor.moveToNext() ) {
				Post post = PostCache.build( cursor );
				postDTO = post.getPostDTO();
			}
			
		} finally {
			Utils.close( cursor );
		}
		return  postDTO;
	}
	
	/**
	 * Returns the subject of the most recently updated post in the current community with content
	 * category 1003. It returns an empty string when there is none or the query gives no cursor.
	 */
	public static String getBulletin( Context context ) {
		ContentResolver resolver = context.getContentResolver();
		// The community id comes from EntityHelper at call time, so the result follows whichever
		// community is current.
		String strSelection = KEY_CONTENT_CATEGORY+" = 1003 AND "+KEY_COMMUNITY_ID+" = "+EntityHelper.getCurrentCommunityId();
		// update_time is text written by Timestamp.toString, so this sort compares strings.
		String strOrderBy = KEY_UPDATE_TIME+" DESC";
		Cursor cursor = null;
		
		try {
			cursor = resolver.query( CacheUri.CONTENT_POST,
					PROJECTION, strSelection, null, strOrderBy);

			if( null == cursor )
				return "";

			if( cursor.moveToNext() ) {
				Post post = PostCache.build( cursor );
				return post.getPostDTO().getSubject();
			}
		} finally {
			Utils.close( cursor );
		}

		return "";
	}
	
	/** The posts cached under apiKey (such as a bulletin board's), in the order they were cached. */
	public static List<PostDTO> getBulletins( Context context, String apiKey ) {
		List<PostDTO> posts = new ArrayList<PostDTO>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query( CacheUri.CONTENT_POST,
					PROJECTION, KEY_API_KEY + " = ?", new String[]{ apiKey }, KEY_MAIN_ID + " ASC");
			// A null cursor ends the loop straight away and yields an empty list, not null.
			while( null != cursor && cursor.moveToNext() ) {
				posts.add( PostCache.build( cursor ).getPostDTO() );
			}
		} finally {
			Utils.close( cursor );
		}
		return posts;
	}

	/**
	 * Empty or null posts delete every row for apiKey and return. Otherwise the rows and a where
	 * clause for that key are bundled by CacheUtil.toBundle and passed to the provider's
	 * function_cache call, which applies them.
	 */
	public static synchronized void updateAll( Context context, String apiKey, List<PostDTO> posts ) {
		ContentResolver resolver = context.getContentResolver();
		if( null == posts || posts.size() == 0 )  {
			resolver.delete(CacheUri.CONTENT_POST, KEY_API_KEY+" = ?", new String[]{ apiKey } );
			return;
		}
		
		ContentValues[] cv = new ContentValues[posts.size()];
		for( int i=0; i<posts.size(); i++ ) {
			cv[i] = PostCache.toContentValues( posts.get( i ), apiKey );
		}
		
		// The where clause travels inside the bundle with no selection arguments. sqlEscapeString
		// therefore quotes the key inside the SQL text itself, e.g. abc becomes 'abc'.
		String strWhere = KEY_API_KEY+" = "+DatabaseUtils.sqlEscapeString(apiKey);
		Bundle bundleArg = CacheUtil.toBundle( CacheUri.CONTENT_POST, strWhere, null, cv );
		resolver.call(CacheUri.CONTENT_POST, "function_cache", null, bundleArg);
	}
	
	/**
	 * Adds the posts under apiKey through bulkInsert without deleting anything first. Posts
	 * already cached under that key can therefore end up in more than one row. Empty or null lists
	 * do nothing.
	 */
	public static synchronized void incrementUpdate( Context context, String apiKey, List<PostDTO> posts ) {
		if( null == posts || posts.size() == 0 )
			return;
		
		ContentResolver resolver = context.getContentResolver();
		ContentValues[] cv = new ContentValues[posts.size()];
		for( int i=0; i<posts.size(); i++ ) {
			cv[i] = PostCache.toContentValues( posts.get( i ), apiKey );
		}

		resolver.bulkInsert( CacheUri.CONTENT_POST, cv );
	}

	/**
	 * Removes the post from every API key, then logs how many rows went.
	 */
	public static void deleteItem(Context context, long forumId, long postId) {
		ContentResolver resolver = context.getContentResolver();
		String strWhere = KEY_FORUM_ID + " = " + forumId + " AND " + KEY_POST_ID + " = " + postId;
		int count = resolver.delete(CacheUri.CONTENT_POST, strWhere, null);
		ELog.d(TAG, "deleteItem, count = " + count);
	}

	/**
	 * Removes every cached post of the forum, across all API keys.
	 */
	public static void deleteByForum(Context context,  long forumId) {
		ContentResolver resolver = context.getContentResolver();
		String strWhere = KEY_FORUM_ID + " = " + forumId;
		int count = resolver.delete(CacheUri.CONTENT_POST, strWhere, null);
		ELog.d(TAG, "deleteItem, count = " + count);
	}

	/**
	 * Removes the post only from the given API key, leaving its copies under other keys.
	 */
	public static void deleteItemBySence(Context context, String apiKey, long postId) {
		ContentResolver resolver = context.getContentResolver();
		String strWhere = KEY_POST_ID + " = " + postId + " AND " + KEY_API_KEY + " = ?";
		resolver.delete(CacheUri.CONTENT_POST, strWhere, new String[]{ apiKey });
	}
	
	/**
	 * Inserts one row with no check for an existing copy of the same post under apiKey.
	 */
	public static synchronized void cacheNew( Context context, String apiKey, PostDTO postDTO ) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues cv = PostCache.toContentValues( postDTO, apiKey );
		resolver.insert( CacheUri.CONTENT_POST, cv );
	}
	
	/**
	 * Returns the newest create time in milliseconds since the epoch across all cached posts. It
	 * returns 0 when the table is empty, the query gives no cursor, or the newest row has no
	 * create time.
	 */
	public static Long getLatest(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		// LIMIT 1 is appended to the sort order because query has no separate limit parameter.
		String strOrderBy = KEY_CREATE_TIME+" DESC LIMIT 1";
		
		try {
			cursor = resolver.query(CacheUri.CONTENT_POST, PROJECTION, null, null, strOrderBy);

			if( null == cursor )
				return (long) 0;

			if( cursor.moveToNext() ) {
				Post post = PostCache.build( cursor );
				if( null != post.getPostDTO().getCreateTime() )
					return post.getPostDTO().getCreateTime().getTime();
			}
			
		} finally {
			Utils.close( cursor );
		}
		return (long) 0;
	}
}
