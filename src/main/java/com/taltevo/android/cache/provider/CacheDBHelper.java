package com.taltevo.android.cache.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltevo.android.cache.ContactUserCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;

import java.util.ArrayList;

public class CacheDBHelper extends SQLiteOpenHelper{

    private static final String TAG = CacheDBHelper.class.getSimpleName();
    /**
     * Shared by every caller of getInstance and guarded by the class lock that the synchronized
     * static methods hold.
     */
    private static CacheDBHelper mInstance;

    /**
     * SQLiteOpenHelper stores this number in the file. Raising it makes the next open call
     * onUpgrade with the stored value; lowering it calls onDowngrade, which wipes all cached rows.
     */
    public static final int DATABASE_VERSION = 42;
    private static final String DATABASE_NAME_TALTEVO = "taltevo.db";

    /**
     * Used as a column in the schemas written with this constant and in several indexes. Many
     * schemas below spell "login_account" out literally, so changing the constant renames the
     * column only in the statements that use it.
     */
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_TABLE_VERSION = "table_version";
    
    // tables whose rows are carried over on a compatible upgrade
    private static String[] keepTables = {
    	TableNames.TABLE_USER,
		TableNames.TABLE_GROUP_MANAGER_APPLY,
		"table_conversation_message",
		"table_session_store",
		"table_message_snapshot",
		"table_base_message",
		"table_assist_info",
		"table_path_config",
		"table_entity"
	};    

    /**
     * Table and view names kept as constants so other code can refer to them by name. TABLE_USER
     * and TABLE_GROUP_MANAGER_APPLY are also listed in keepTables, so renaming either one changes
     * which table keeps its rows across an upgrade.
     */
    public static final class TableNames {
        public static final String TABLE_USER = "table_user";
        public static final String TABLE_GROUP_MANAGER_APPLY="table_group_manager_apply";
        public static final String TABLE_GROUP_MEMBER_APPLY="table_group_member_apply";
        public static final String TABLE_NEIGHBOR_GROUP="table_neighbor_group";
        public static final String TABLE_DRAFT="table_draft";

        public static final String TABLE_FORUM_TOPIC = "table_forum_topic";
        public static final String TABLE_FORUM_COMMENT = "table_forum_comment";
        public static final String TABLE_FORUM_MEDIA = "table_forum_media";

        public static final String TABLE_ASSESSMENT = "table_assessment";

        public static final String TABLE_SEARCH_HISTORY = "table_search_history";
        public static final String TABLE_PUSH_RECORD = "table_push_record";
        
        public static final String VIEW_APPLY_AND_USER_FAMILY="view_apply_and_user";

		public static final String TABLE_NEIGHBOR = "table_neighbor";
		public static final String TABLE_SERVICE_LAUNCHPAD = "table_service_launchpad";

		public static final String TABLE_SERVICE_CATEGORY_CACHE = "table_service_category_cache";

		public static final String TABLE_DOORPLATE = "table_doorplate";

		public static final String TABLE_YELLOW_PAGE_CACHE = "yellow_page_cache";
    }

    /**
     * The null CursorFactory makes SQLite return its default cursors. The constructor is private
     * so that every caller goes through getInstance.
     */
    private CacheDBHelper(Context context) {
        super(context, DATABASE_NAME_TALTEVO, null, DATABASE_VERSION);
    }

    /**
     * Only the context of the first call is kept. Later calls return the same helper whatever
     * context they pass.
     */
    public static synchronized CacheDBHelper getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new CacheDBHelper(context);
        }
        return mInstance;
    }

    /**
     * Closes the open database but leaves mInstance set. A later getInstance returns this same
     * object, which opens the file again when a database is next requested.
     */
    public static synchronized void destroyInstance() {
        if(mInstance != null) {
            mInstance.close();
        }
    }

    private static final String CREATE_TABLE_NEIGHBOR_GROUP = "create table if not exists " + TableNames.TABLE_NEIGHBOR_GROUP + " ("
            + "_id integer primary key autoincrement, "
            + "group_id bigint, "
            + "owning_forum_id bigint, "
            + "name text, "
            + "avatar text, "
            + "avatar_url  text, "
            + "description text, "
            + "creator_uid bigint, "
            + "create_time text, "
            + "private_flag integer, "
            + "join_policy integer, "
			+ "member_count bigint, "
			+ "tag text, "
			+ "category_id bigint, "
			+ "category_name text, "
			+ "member_of integer default 0, "
			+ "member_status integer, "
			+ "member_nick_name text, "
			+ "member_role bigint, "
			+ "phone_private_flag integer, "
			+ "mute_notification_flag integer, "
			+ "member_group_privileges text, "
			+ "member_forum_privileges text, "
			+ KEY_LOGIN_ACCOUNT + " bigint, "
            + KEY_TABLE_VERSION + " integer); ";
			
    /**
     * Each draft has both integer and text key pairs. draft_index covers only login_account and
     * the integer pair.
     */
    private static final String CREATE_TABLE_DRAFT = "CREATE TABLE IF NOT EXISTS " + TableNames.TABLE_DRAFT + " ("
               + "_id integer primary key autoincrement, "
               + "cache_main_key integer, "
               + "cache_sub_key integer, "
			   + "cache_main_key_text text, "
			   + "cache_sub_key_text text, "
               + "cache_content text, "
               + KEY_LOGIN_ACCOUNT + " bigint, "
               + KEY_TABLE_VERSION + " integer); ";

    private static final String CREATE_TABLE_GROUP_MANAGER_APPLY = "create table if not exists " + TableNames.TABLE_GROUP_MANAGER_APPLY + " ("
            + "_id integer primary key autoincrement, "
            + "op_request_id bigint, "
            + "group_id bigint, "
            + "group_name text, "
            + "requestor_uid bigint, "
            + "requestor_name text, "
            + "requestor_avatar text, "
            + "requestor_avatar_url text, "
            + "requestor_comment text, "
            + "operation_type text, "
            + "status text, "
            + "operator_uid bigint, "
            + "process_message text, "
            + "create_time text, "
            + "process_time text, "
            + KEY_LOGIN_ACCOUNT + " bigint, "
            + KEY_TABLE_VERSION + " integer); ";

    /**
     * The id column holds a separate value from the autoincrement _id row key.
     */
    private static final String CREATE_TABLE_GROUP_MEMBER_APPLY = "create table if not exists " + TableNames.TABLE_GROUP_MEMBER_APPLY + " ("
            + "_id integer primary key autoincrement, "
            + "id bigint, "
            + "group_id bigint, "
            + "group_name text, "
            + "member_type text, "
            + "member_id bigint, "
            + "member_role bigint, "
            + "member_nickname text, "
            + "member_avatar text, "
            + "member_avatar_url text, "
            + "member_status int, "
            + "inviter_uid bigint, "
            + "inviter_nickname text, "
            + "inviter_avatar text, "
            + "inviter_avatar_url text, "
            + "invite_time bigint, "
            + "create_time bigint, "
            + "approve_time bigint, "
            + "phone_private_flag int, "
            + "cell_phone text, "
            + "mute_notification_flag int, "
            + KEY_LOGIN_ACCOUNT + " bigint, "
            + KEY_TABLE_VERSION + " integer); ";


	/**
	 * Because every statement uses IF NOT EXISTS, a table that already exists keeps its old
	 * columns and rows. New columns reach users only through the drop-and-rebuild steps in
	 * onUpgrade. The method runs from onCreate, from both upgrade paths and from onDowngrade.
	 */
	public void createTables(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TableNames.TABLE_USER + " ("
			+ "_id integer primary key autoincrement, "
			+ "user_id bigint, "
			+ "account_name text, "
			+ "nick_name text, "
			+ "avatar_url text, "
			+ "avatar_uri text, "
			+ "status_line text, "
			+ "gender integer default 0, "
			+ "birthday text, "
			+ "home_town bigint, "
			+ "home_town_name text, "
			+ "company text, "
			+ "school text, "
			+ "occupation bigint, "
			+ "occupation_name text, "
			+ "community_id bigint, "
			+ "community_name text, "
			+ "address_id bigint, "
			+ "address text, "
			+ "phones text, "
			+ "emails text, "
			+ "region_id bigint, "
			+ "region_name text, "
			+ "region_path text, "
			+ "coupon_count integer default 0, "
			+ "topic_favorite_count integer default 0, "
			+ "shared_count integer default 0, "
			+ "points integer default 0, "
			+ "level integer default 0, "
			+ "community_type integer default 0, "
			+ "entity_list text, "
			+ KEY_LOGIN_ACCOUNT + " bigint, "
			+ KEY_TABLE_VERSION + " integer); ");
		// Index names are unique across the whole file, not per table. A new index that reuses a
		// name already taken elsewhere would be silently skipped by IF NOT EXISTS.
		db.execSQL("CREATE INDEX IF NOT EXISTS account_index on " + TableNames.TABLE_USER + "(" + KEY_LOGIN_ACCOUNT + ");");
		db.execSQL("CREATE INDEX IF NOT EXISTS user_index on " + TableNames.TABLE_USER + "(" + KEY_LOGIN_ACCOUNT + ", " + "user_id" + ");");
		
		// The schema strings are class constants, so the same statements run on create and on
		// every rebuild.
		db.execSQL(CREATE_TABLE_NEIGHBOR_GROUP);
        db.execSQL("CREATE INDEX IF NOT EXISTS neighbor_account_index on " + TableNames.TABLE_NEIGHBOR_GROUP + "(" + KEY_LOGIN_ACCOUNT + ");");
        
        db.execSQL(CREATE_TABLE_DRAFT);
		db.execSQL("CREATE INDEX IF NOT EXISTS draft_index on " + TableNames.TABLE_DRAFT + "(" + KEY_LOGIN_ACCOUNT + ", " + "cache_main_key" + ", " + "cache_sub_key" + ");");

		db.execSQL("create table if not exists table_base_message ( _id integer primary key autoincrement, "
			+ "login_account bigint, table_version integer, app_id bigint, store_sequence bigint, json text );");

		db.execSQL("CREATE TABLE if not exists table_neighbor_users(_id integer primary key autoincrement, "
			+ "cache_key integer, first_spell text, username_pinyin text, display_name text, description text, "
			+ "relatiion text, neighbor_user text, login_account bigint, table_version integer); ");
		db.execSQL("create table if not exists table_neighbor_apt (_id integer primary key autoincrement, "
			+ "community_id bigint, building text, count integer, bundles text, login_account bigint, table_version integer); ");

		db.execSQL("create table if not exists table_post_cache (_id integer primary key autoincrement, "
			+ "api_key text, post_id bigint, parent_post_id bigint, forum_id bigint, community_id bigint, "
			+ "creator_uid bigint, crator_display_name text, creator_avatar_uri text, creator_avatar_url text, "
			+ "creator_admin_flag integer, creator_tag text, target_tag text, content_category bigint, "
			+ "action_category bigint, visible_region_type integer, visible_region_id bigint, longitude text, "
			+ "latitude text, subject text, content_type bigint, content text, embedded_appid bigint, "
			+ "embedded_id bigint, embedded_json text, is_forwarded integer, child_count integer, "
			+ "foward_count integer, like_count bigint, dislike_count bigint, update_time text, create_time text, "
			+ "attachments text, assigned_flag integer, forum_name text, like_flag integer, share_url text, "
			+ "view_type bigint, content_view_type int, embed_view_type int, favorite_flag int, "
			+ "floor_number bigint, login_account bigint, table_version integer); ");

		db.execSQL(CREATE_TABLE_GROUP_MANAGER_APPLY);
		db.execSQL(CREATE_TABLE_GROUP_MEMBER_APPLY);


		db.execSQL("create table if not exists table_conversation_message ( _id integer primary key autoincrement, "
			+ "login_account bigint, table_version integer, session_identifier text, sender bigint, body_type text, "
			+ "store_sequence bigint, create_time bigint, is_remote integer, state integer, is_read integer, json text );");
		db.execSQL("CREATE INDEX IF NOT EXISTS conversation_message_index on table_conversation_message(login_account,session_identifier);");
		
		db.execSQL("create table if not exists table_session_store ( _id integer primary key autoincrement, "
			+ "login_account bigint, table_version integer, session_identifier text, json text );");
		db.execSQL("CREATE INDEX IF NOT EXISTS session_store_index on table_session_store(login_account,session_identifier);");
		
		db.execSQL("create table if not exists table_message_snapshot ( _id integer primary key autoincrement, "
			+ "login_account bigint, table_version integer, title text, content text, state integer, icon text, "
			+ "icon_background integer, unread_count integer, time bigint, weight integer, type integer, key text, object text );");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_snapshot_index on table_message_snapshot(login_account,type,key);");
		
		db.execSQL("create table if not exists table_alert ( _id integer primary key autoincrement, "
			+ "key bigint, session_id text, sence integer, object_id bigint, store_sequence bigint, meta_object text, "
			+ "meta_object_type text, meta_app_id text, body text, create_time bigint, is_read integer default 0, "
			+ "login_account bigint, table_version integer); ");
		db.execSQL("CREATE INDEX IF NOT EXISTS alert_index on table_alert(store_sequence);");
		
		db.execSQL("create table if not exists table_assist_info ( _id integer primary key autoincrement, "
			+ "login_account bigint, table_version integer, short_key text, session_identifier text, tag_key text, tag_value text );");
		db.execSQL("CREATE INDEX IF NOT EXISTS assist_info_index on table_assist_info(login_account,short_key);");
		db.execSQL("CREATE INDEX IF NOT EXISTS assist_info_index2 on table_assist_info(login_account,session_identifier);");

		db.execSQL("create table if not exists table_launchpad_layout (_id integer primary key autoincrement, "
			+ "version_code bigint, layout_name text, group_json text, display_name text, login_account bigint, table_version integer);");
		db.execSQL("CREATE INDEX IF NOT EXISTS layout_name_index on table_launchpad_layout(layout_name);");

		db.execSQL("create table if not exists table_launchpad_items (_id integer primary key autoincrement, "
			+ "community_id bigint, path text, item_group text, json text, login_account bigint, table_version integer);");
		db.execSQL("CREATE INDEX IF NOT EXISTS launchpad_items_index on table_launchpad_items(community_id,path,item_group);");

		db.execSQL("create table if not exists table_banners (_id integer primary key autoincrement, "
			+ "community_id bigint, path text, item_group text, json text, login_account bigint, table_version integer);");

		db.execSQL("create table if not exists table_recommends (_id integer primary key autoincrement, "
			+ "type integer, id bigint, json_string text, login_account bigint, table_version integer); ");

		db.execSQL("create table if not exists table_path_config ( _id integer primary key autoincrement, "
			+ "namespace text, type integer, version integer, path text, name text, icon text, remark text, "
			+ "login_account integer, table_version integer );");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_qrcode(_id integer primary key autoincrement, "
			+ "qrid text, logoUri text, logoUrl text, description text, expireTime bigint, actionType text, "
			+ "actionData text, status text, createTime bigint, url text, login_account bigint, table_version integer);");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_neighbor_users_map(_id integer primary key autoincrement, "
			+ "cache_key integer, section text, neighbor_list text, login_account bigint, table_version integer); ");
		db.execSQL("CREATE INDEX IF NOT EXISTS neighbor_users_map_index on table_neighbor_users_map(cache_key);");

		// ContactUserCache is referenced directly, unlike the caches loaded by reflection below.
		// If that class or its field is absent, the build fails instead of logging a warning.
		db.execSQL(ContactUserCache.SQL_CREATE_TABLE);

		db.execSQL("create table if not exists table_entity (_id integer primary key autoincrement, "
			+ "id bigint, entity_type integer, avatar text, display_name text, region text, json text, "
			+ "login_account bigint, table_version integer); ");
		
		db.execSQL("CREATE TABLE if not exists table_contact_cache(_id integer primary key autoincrement, "
			+ "cache_key integer, first_spell text, username_pinyin text, display_name text, description text, "
			+ "relatiion text, contact_dto text, login_account bigint, table_version integer); ");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS table_contact_map_cache(_id integer primary key autoincrement, "
			+ "cache_key integer, section text, extras text, login_account bigint, table_version integer); ");

		db.execSQL("create table if not exists table_yellow_page (_id integer primary key autoincrement, "
			+ "id bigint, entity_type integer, json text, login_account bigint, table_version integer); ");

		// The caches that hold their own schema; read by name, so this helper does not wait for
		// those caches' model classes.
		for (String[] table : CACHE_TABLES) {
			try {
				// Class.forName loads the named class, getField finds the public field, and
				// get(null) reads it as a static field. A missing class or field, a non-String
				// value or a failing statement is caught and logged, so the remaining entries
				// still run.
				db.execSQL((String) Class.forName(table[0]).getField(table[1]).get(null));
			} catch (Exception e) {
				ELog.w(TAG, "no table of " + table[0] + ": " + e);
			}
		}
	}

	/**
	 * Each entry pairs a fully qualified class name with the name of a static String field that
	 * holds its CREATE statement; NewsCache uses CREATE_TABLE instead of SQL_CREATE_TABLE. These
	 * tables are absent from keepTables, so a compatible upgrade drops them and recreates them
	 * empty.
	 */
	private static final String[][] CACHE_TABLES = {
			{"com.taltevo.android.cache.ActivityCache", "SQL_CREATE_TABLE"},
			{"com.taltevo.android.cache.ActivityCategoryCache", "SQL_CREATE_TABLE"},
			{"com.taltevo.android.cache.ContactCache", "SQL_CREATE_TABLE"},
			{"com.taltevo.android.cache.NewsCache", "CREATE_TABLE"},
			{"com.taltevo.android.cache.ServiceAllianceCache", "SQL_CREATE_TABLE"}};

	/**
	 * SQLiteOpenHelper calls this only when the file has no stored version, inside its own
	 * transaction.
	 */
	@Override  
    public void onCreate(SQLiteDatabase db) {
		ELog.d(TAG, "onCreate");
		createTables(db);	
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction. A statement that throws rolls back every
	 * step below and leaves the stored version unchanged.
	 */
	@Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		ELog.d(TAG, "onUpgradle");
		//clear data in incompatible distribution
		if(oldVersion < newVersion){
			// The order of steps matters. The kept tables must be renamed before dropUnkeepTable,
			// or they would be dropped. createTables must run after the drop, or its fresh tables
			// would be removed. Rows are copied only once both the old and new tables exist, and
			// the underscore copies are dropped last.
			if(!StaticUtils.incompatible()){
				createTemporaryTables(db);
				dropUnkeepTable(db);
				createTables(db);
				insertDatas(db);
				deleteTemTables(db);
				ELog.d(TAG, "onUpgradle done 1");
			}else{
				// Drops every object, including underscore tables left over from an earlier run,
				// then recreates the schema with no rows.
				clearAllTableInfo(db);
				createTables(db);
				ELog.d(TAG, "onUpgradle done 2");
			}
		}else{
			// When the versions are equal or the old one is higher, this branch only adds missing
			// tables and indexes and keeps existing data.
			createTables(db);
			ELog.d(TAG, "onUpgradle done 2");
		}
		
	}

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping everything avoids keeping tables whose layout may belong to a newer schema than
        // this code creates.
        clearAllTableInfo(db);
        createTables(db);
    }

	/**
	 * For example, table_user becomes _table_user. A kept table that does not exist yet is
	 * skipped, and insertDatas then finds no source columns for it.
	 */
	private void createTemporaryTables(SQLiteDatabase db){
		for(String table : keepTables){
			// The match is on the exact name and on type 'table', so an index or view with that
			// name does not count.
			String QUERY_TABLE = "SELECT type,name FROM sqlite_master where type='table' AND name='"+table+"'";
			Cursor cursor = db.rawQuery(QUERY_TABLE,null);
			if(null != cursor && 0 != cursor.getCount()){
				// SQLite keeps the index names on a renamed table. Those names do not start with
				// an underscore, so dropUnkeepTable removes them, which frees the names for
				// createTables.
				db.execSQL("ALTER TABLE "+table+" RENAME TO _"+table);
			}
			Utils.close(cursor);
		}
	}
	
	/**
	 * Pairs each kept table with its underscore copy, in the order of keepTables.
	 */
	private void insertDatas(SQLiteDatabase db){
		for(String table : keepTables){
			insertDatas(db,table,"_"+table);
		}
	}
	
	protected ArrayList<String> getColumnNames(SQLiteDatabase db,String table){
		ArrayList<String> columnNames = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			if (null != cursor) {

				int nameColumnIndex = cursor.getColumnIndex("name");
				if (-1 == nameColumnIndex) {
					return null;
				}

				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					columnNames.add(cursor.getString(nameColumnIndex));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Utils.close(cursor);
		}
		return columnNames;
	}
	
	/**
	 * Worked example: old columns _id, user_id, nick_name, old_flag and new columns _id, user_id,
	 * nick_name, level give "_id,user_id,nick_name". The new level column then takes its default
	 * of 0.
	 */
	private void insertDatas(SQLiteDatabase db,String distable,String source){
		ArrayList<String> sourceColumns =  getColumnNames(db,source);
		ArrayList<String> tableColumns =  getColumnNames(db,distable);
		
		if(null != sourceColumns){			
			// Only columns present in both the old and new table are copied, so added columns take
			// their defaults and removed columns are dropped. If a kept table did not exist before
			// the upgrade, the source has no columns, the list ends up empty and nothing is
			// copied.
			sourceColumns.retainAll(tableColumns);
			if(sourceColumns.isEmpty()){
				return;
			}
			
			StringBuffer buf = new StringBuffer();
			for(String column: sourceColumns){
				buf.append(column+",");
			}
			// This strips the single trailing comma, so "a,b," becomes "a,b". The list is never
			// empty here, so the buffer always ends with a comma.
			if(buf.lastIndexOf(",")==buf.length()-1){
				buf.deleteCharAt(buf.lastIndexOf(","));
			}
			buf.toString();
			
			String columns =  buf.toString();
			// _id is in both lists, so each row keeps its key. SQLite raises the AUTOINCREMENT
			// counter to the largest id inserted, so new rows do not reuse copied ids.
			db.execSQL("INSERT INTO "+distable+"("+columns+ ") SELECT "+columns+" FROM "+source);
		}
	}
	
	/**
	 * IF EXISTS is needed because createTemporaryTables renames only the kept tables that already
	 * existed.
	 */
	private void deleteTemTables(SQLiteDatabase db){
		for(String table : keepTables){
			db.execSQL("DROP TABLE IF EXISTS _"+table);
		}
		
	}
	
	/**
	 * Skips names that begin with an underscore, which are the copies from createTemporaryTables.
	 * Also skips android_metadata, which Android keeps for the locale, and sqlite_sequence, which
	 * SQLite does not allow to be dropped.
	 */
	private void dropUnkeepTable(SQLiteDatabase db){
		String [] sqls = null;
		Cursor cursor = db.rawQuery("SELECT type,name FROM sqlite_master",null);  
		if(null != cursor) {
			// The array is sized to every catalog row. Skipped rows leave null slots at the end,
			// which the loop below passes over.
			sqls = new String[cursor.getCount()];
			
			int i=0;
			while(cursor.moveToNext()) {
				String type = cursor.getString(0);
				String name = cursor.getString(1);
				
				if(name.startsWith("_")||name.equals("android_metadata")||name.equals("sqlite_sequence")){
					//ignore
					continue;
				}
				// type is "table", "index", "view" or "trigger", for example "DROP index IF EXISTS
				// user_index". IF EXISTS matters because dropping a table also drops its indexes,
				// so a later statement for one of those indexes finds nothing.
				sqls[i++]=String.format("DROP %s IF EXISTS %s",type,name);
			}
		}
		Utils.close(cursor);
		if(null != sqls) {
			// All statements are gathered and the cursor is closed before any of them runs, so
			// sqlite_master does not change while it is being read.
			for(String sql : sqls) {
				if(null != sql)
					db.execSQL(sql);
			}		
		}
	}
	
	/**
	 * Works like dropUnkeepTable without the underscore exception, so leftover copies from a
	 * failed or partial upgrade are removed too. Run createTables afterwards, since this leaves no
	 * tables for the cache code.
	 */
	public void clearAllTableInfo(SQLiteDatabase db) {
		String [] sqls = null;
		Cursor cursor = db.rawQuery("SELECT type,name FROM sqlite_master",null);
		if(null != cursor) {
			sqls = new String[cursor.getCount()];

			int i=0;
			while(cursor.moveToNext()) {
				String type = cursor.getString(0);
				String name = cursor.getString(1);
				
				if(name.equals("android_metadata")||name.equals("sqlite_sequence")){
					//ignore
					continue;
				}
				sqls[i++]=String.format("DROP %s IF EXISTS %s",type,name);
			}
		}
		Utils.close(cursor);
		if(null != sqls) {
			for(String sql : sqls) {
				if(null != sql)
					db.execSQL(sql);
			}
		}
	}
	
}
