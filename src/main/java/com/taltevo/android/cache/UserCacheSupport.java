/*
 * Keeps a cached copy of user profiles behind CacheProvider's user URI and converts between that
 * table and UserInfo objects. CREATE_TABLE_USER defines the table, PROJECTION together with the
 * index constants fixes which cursor column each field is read from, build turns one cursor row
 * into a UserInfo, and deConstruct turns a UserInfo into the values for one insert. The public get
 * reads the row for the id held in LocalPreferences, and update replaces a user's row by deleting
 * and then inserting. Both are synchronized on the class, so a read never runs between those two
 * steps. Phones, emails and the entity list are stored as Gson JSON.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.user.UserCurrentEntity;
import com.taltevo.rest.user.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Cache of the user profile in table_user, one row per user id, read back into UserInfo.
 */
public class UserCacheSupport {
    public static final String TAG = UserCacheSupport.class.getName();
    /**
     * Declared as the autoincrement primary key, and deConstruct never puts it, so the table
     * assigns a new value on every insert; build does not read it.
     */
    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ACCOUNT_NAME = "account_name";
    public static final String KEY_NICK_NAME = "nick_name";
    public static final String KEY_AVATAR_URL = "avatar_url";
    public static final String KEY_AVATAR_URI = "avatar_uri";
    public static final String KEY_STATUS_LINE = "status_line";
    public static final String KEY_GENDRE = "gender";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_HOME_TOWN = "home_town";
    public static final String KEY_HOME_TOWN_NAME = "home_town_name";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_SCHOOL = "school";
    public static final String KEY_OCCUPATION = "occupation";
    public static final String KEY_OCCUPATION_NAME = "occupation_name";
    public static final String KEY_COMMUNITY_ID = "community_id";
    public static final String KEY_COMMUNITY_NAME = "community_name";
    public static final String KEY_ADDRESS_ID = "address_id";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_PHONES = "phones";
    public static final String KEY_EMAILS = "emails";
    public static final String KEY_REGION_ID = "region_id";
    public static final String KEY_REGION_NAME = "region_name";
    public static final String KEY_REGION_PATH = "region_path";
    public static final String KEY_COUPON_COUNT = "coupon_count";
    public static final String KEY_TOPIC_FAVORITE_COUNT = "topic_favorite_count";
    public static final String KEY_SHARED_COUNT = "shared_count";
    public static final String KEY_POINTS = "points";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_COMMUNITY_TYPE = "community_type";
    /**
     * Holds the JSON of a List of UserCurrentEntity, written by deConstruct and parsed back in
     * build.
     */
    public static final String KEY_ENTITY_LIST = "entity_list";

    /**
     * "if not exists" makes this statement do nothing when table_user is already present, so a
     * column added to this string does not reach an existing table through this statement alone.
     * The columns login_account and table_version are created here but are neither in PROJECTION
     * nor written by deConstruct. SQLite keeps a byte array as a blob even in a column declared
     * text, which is what lets build read phones, emails and entity_list with getBlob.
     */
    public static final String CREATE_TABLE_USER = "create table if not exists " + "table_user" +" ("          +
            KEY_MAIN_ID                 + " integer primary key autoincrement, "                +
            KEY_USER_ID                 + " bigint, "                                           +
            KEY_ACCOUNT_NAME            + " text, "                                             +
            KEY_NICK_NAME               + " text, "                                             +
            KEY_AVATAR_URL              + " text, "                                             +
            KEY_AVATAR_URI              + " text, "                                             +
            KEY_STATUS_LINE             + " text, "                                             +
            KEY_GENDRE                  + " integer default 0, "                                +
            KEY_BIRTHDAY                + " text, "                                             +
            KEY_HOME_TOWN               + " bigint, "                                           +
            KEY_HOME_TOWN_NAME          + " text, "                                             +
            KEY_COMPANY                 + " text, "                                             +
            KEY_SCHOOL                  + " text, "                                             +
            KEY_OCCUPATION              + " bigint, "                                           +
            KEY_OCCUPATION_NAME         + " text, "                                             +

            KEY_COMMUNITY_ID            + " bigint, "                                           +
            KEY_COMMUNITY_NAME          + " text, "                                             +
            KEY_ADDRESS_ID              + " bigint, "                                           +
            KEY_ADDRESS                 + " text, "                                             +

            KEY_PHONES                  + " text, "                                             +
            KEY_EMAILS                  + " text, "                                             +

            KEY_REGION_ID               + " bigint, "                                           +
            KEY_REGION_NAME             + " text, "                                             +
            KEY_REGION_PATH             + " text, "                                             +

            //start: for social.
            KEY_COUPON_COUNT            + " integer default 0, "                                +
            KEY_TOPIC_FAVORITE_COUNT    + " integer default 0, "                                +
            KEY_SHARED_COUNT            + " integer default 0, "                                +

            KEY_POINTS                  + " integer default 0, "                                +
            KEY_LEVEL                   + " integer default 0, "                                +
            KEY_COMMUNITY_TYPE          + " integer default 0, "                                +
            KEY_ENTITY_LIST             + " text, "                                             +
            //end.

            "login_account"             + " bigint, "                                           +
            "table_version"             + " integer); ";

    /**
     * Order here fixes the cursor indexes below; add new columns at the end and give them the next
     * index.
     */
    public static String[] PROJECTION =new String[]{
            KEY_MAIN_ID,
            KEY_USER_ID,
            KEY_ACCOUNT_NAME,
            KEY_NICK_NAME,
            KEY_AVATAR_URL,
            KEY_AVATAR_URI,
            KEY_STATUS_LINE,
            KEY_GENDRE,
            KEY_BIRTHDAY,
            KEY_HOME_TOWN,
            KEY_HOME_TOWN_NAME,
            KEY_COMPANY,
            KEY_SCHOOL,
            KEY_OCCUPATION,
            KEY_OCCUPATION_NAME,

            KEY_COMMUNITY_ID,
            KEY_COMMUNITY_NAME,
            KEY_ADDRESS_ID,
            KEY_ADDRESS,

            KEY_PHONES,
            KEY_EMAILS,

            KEY_REGION_ID,
            KEY_REGION_NAME,
            KEY_REGION_PATH,

            //start: social.
            KEY_COUPON_COUNT,
            KEY_TOPIC_FAVORITE_COUNT,
            KEY_SHARED_COUNT,
            KEY_POINTS,
            KEY_LEVEL,
            KEY_COMMUNITY_TYPE,
            KEY_ENTITY_LIST,
    };

    /**
     * Positions in PROJECTION; for example _ENTITY_LIST is 30 because it is the 31st entry.
     */
    private static final int _MAIN_ID                   = 0;
    /**
     * Each value must equal the position of its key in PROJECTION, or build reads the wrong column
     * without any error; for example, _USER_ID is 1 because user_id is the second entry, after
     * _id.
     */
    private static final int _USER_ID                   = 1;
    private static final int _ACCOUNT_NAME              = 2;
    private static final int _NICK_NAME                 = 3;
    private static final int _AVATAR_URL                = 4;
    private static final int _AVATAR_URI                = 5;
    private static final int _STATUS_LINE               = 6;
    private static final int _GENDER                    = 7;
    private static final int _BIRTHDAY                  = 8;
    private static final int _HOME_TOWN                 = 9;
    private static final int _HOME_TOWN_NAME            = 10;
    private static final int _COMPANY                   = 11;
    private static final int _SCHOOL                    = 12;
    private static final int _OCCUPATION                = 13;
    private static final int _OCCUPATION_NAME           = 14;
    private static final int _COMMUNITY_ID              = 15;
    private static final int _COMMUNITY_NAME            = 16;
    private static final int _ADDRESS_ID                = 17;
    private static final int _ADDRESS                   = 18;
    private static final int _PHONES                    = 19;
    private static final int _EMAILS                    = 20;
    private static final int _REGION_ID                 = 21;
    private static final int _REGION_NAME               = 22;
    private static final int _REGION_PATH               = 23;
    private static final int _COUPON_COUNT              = 24;
    private static final int _TOPIC_FAVORITE_COUNT      = 25;
    private static final int _SHARED_COUNT              = 26;
    private static final int _POINTS                    = 27;
    private static final int _LEVEL                     = 28;
    private static final int _COMMUNITY_TYPE            = 29;
    /**
     * This is the last index, so PROJECTION must hold 31 entries for every constant here to be a
     * valid cursor column.
     */
    private static final int _ENTITY_LIST               = 30;

    /**
     * Maps the current cursor row to a UserInfo. The cursor must be positioned on a row.
     */
    public static UserInfo build(Cursor c) {

        // A Gson is obtained on each call, so build holds no state between rows.
        Gson gson = GsonHelper.newGson();

        UserInfo object = new UserInfo();
        // The cached user id comes from user_id, not from _id; _MAIN_ID is never read.
        object.setId(c.getLong(_USER_ID));                                      //KEY_USER_ID;
        object.setAccountName(c.getString(_ACCOUNT_NAME));                      //KEY_ACCOUNT_NAME;
        object.setNickName(c.getString(_NICK_NAME));                            //KEY_NICK_NAME;
        object.setAvatarUrl(c.getString(_AVATAR_URL));                          //KEY_AVATAR_URL;
        object.setAvatarUri(c.getString(_AVATAR_URI));                          //KEY_AVATAR_URI;
        object.setStatusLine(c.getString(_STATUS_LINE));                        //KEY_STATUS_LINE;
        // The stored int is narrowed to a byte, which keeps only its low 8 bits; a stored 1 stays
        // 1. The column defaults to 0 when nothing was put.
        object.setGender((byte) c.getInt(_GENDER));                             //KEY_GENDRE;
        object.setBirthday(c.getString(_BIRTHDAY));                             //KEY_BIRTHDAY;
        // home_town is filled by deConstruct from getHomeTown, so this value survives a round
        // trip, unlike the numeric occupation column.
        object.setHomeTown(c.getLong(_HOME_TOWN));                              //KEY_HOME_TOWN;
        object.setHometownName(c.getString(_HOME_TOWN_NAME));                   //KEY_HOME_TOWN_NAME;
        object.setCompany(c.getString(_COMPANY));                               //KEY_COMPANY;
        object.setSchool(c.getString(_SCHOOL));                                 //KEY_SCHOOL;
        // Only the occupation name column is read back; the numeric occupation column is never
        // filled by deConstruct either.
        object.setOccupation(c.getString(_OCCUPATION_NAME));                    //KEY_OCCUPATION_NAME;
        // The community id, address id and region id are read as longs to match the bigint columns
        // they are written to.
        object.setCommunityId(c.getLong(_COMMUNITY_ID));                        //KEY_COMMUNITY_ID;
        object.setCommunityName(c.getString(_COMMUNITY_NAME));                  //KEY_COMMUNITY_NAME;
        object.setAddressId(c.getLong(_ADDRESS_ID));                            //KEY_ADDRESS_ID;
        object.setAddress(c.getString(_ADDRESS));                               //KEY_ADDRESS;
        // Phones, emails and the entity list are stored as the bytes of a JSON string and read
        // back with getBlob, then rebuilt from a String using the platform default charset on both
        // sides.
        object.setPhones(gson.fromJson(new String(c.getBlob(_PHONES)),
                new TypeToken<List<String>>(){}.getType()));                    //KEY_PHONES;
        // Same decoding as phones. A list that was null when stored was written as the four
        // characters "null", and Gson parses that text back to a null list rather than an empty
        // one.
        object.setEmails(gson.fromJson(new String(c.getBlob(_EMAILS)),
                new TypeToken<List<String>>(){}.getType()));                    //KEY_EMAILS;
        object.setRegionId(c.getLong(_REGION_ID));                              //KEY_REGION_ID;
        object.setRegionName(c.getString(_REGION_NAME));                        //KEY_REGION_NAME;
        object.setRegionPath(c.getString(_REGION_PATH));                        //KEY_REGION_PATH;

        // Coupon, favorite, shared, points and level columns are in the projection but not copied
        // into the result.
        object.setCommunityType((byte) c.getInt(_COMMUNITY_TYPE));
        // The TypeToken carries the element type UserCurrentEntity, so Gson builds typed entries
        // instead of generic maps.
        object.setEntityList(gson.fromJson(new String(c.getBlob(_ENTITY_LIST)),
                new TypeToken<List<UserCurrentEntity>>(){}.getType()));         //KEY_ENTITY_LIST;

        return object;
    }

    /**
     * Builds the values for one insert. The social count columns and _id are left out, so they
     * take their table defaults.
     */
    public static ContentValues deConstruct(UserInfo object) {
        // The same Gson helper is used as in build, so the JSON written here is what build expects
        // to read.
        Gson gson = GsonHelper.newGson();

        ContentValues values = new ContentValues();
        // Only columns that have a matching getter are put; the numeric occupation column, the
        // counts, points, level, login_account and table_version stay at their defaults or null.
        values.put(KEY_USER_ID, object.getId());
        values.put(KEY_ACCOUNT_NAME, object.getAccountName());
        values.put(KEY_NICK_NAME, object.getNickName());
        values.put(KEY_AVATAR_URL, object.getAvatarUrl());
        values.put(KEY_AVATAR_URI, object.getAvatarUri());
        values.put(KEY_STATUS_LINE, object.getStatusLine());
        // Stored through the integer-typed column, so build can read it back with getInt and cast
        // it to a byte.
        values.put(KEY_GENDRE, object.getGender());
        values.put(KEY_BIRTHDAY, object.getBirthday());
        values.put(KEY_HOME_TOWN, object.getHomeTown());
        values.put(KEY_HOME_TOWN_NAME, object.getHometownName());
        values.put(KEY_COMPANY, object.getCompany());
        values.put(KEY_SCHOOL, object.getSchool());
        // The single occupation value goes into occupation_name, which is the only occupation
        // column that build reads.
        values.put(KEY_OCCUPATION_NAME, object.getOccupation());
        values.put(KEY_COMMUNITY_ID, object.getCommunityId());
        values.put(KEY_COMMUNITY_NAME, object.getCommunityName());
        values.put(KEY_ADDRESS_ID, object.getAddressId());
        values.put(KEY_ADDRESS, object.getAddress());
        // toJson never returns null here, even for a null list: Gson writes "null". So the blob
        // column always gets bytes and build's getBlob has something to decode.
        values.put(KEY_PHONES, gson.toJson(object.getPhones()).getBytes());
        values.put(KEY_EMAILS, gson.toJson(object.getEmails()).getBytes());
        values.put(KEY_REGION_ID, object.getRegionId());
        values.put(KEY_REGION_NAME, object.getRegionName());
        values.put(KEY_REGION_PATH, object.getRegionPath());
        // The counts and the level are left out, so every insert resets them to the table default
        // of 0.
        values.put(KEY_COMMUNITY_TYPE, object.getCommunityType());
        // The entity list goes through the same JSON-to-bytes path as phones and emails.
        values.put(KEY_ENTITY_LIST, gson.toJson(object.getEntityList()).getBytes());
        // The caller passes this to insert, and update builds it before deleting.
        return values;
    }

    /**
     * Looks up the user whose id is stored in local preferences. It waits for an update in progress,
     * which deletes the user's row before it inserts the new one.
     */
    public static synchronized UserInfo get(Context context) {
        // The lookup key is whatever uid is stored in preferences; this method adds no check of
        // its own on that value.
        long uid = LocalPreferences.getUid(context);
        // Delegates to the private overload while still holding the class lock, so the query
        // cannot overlap update's delete and insert.
        return get(context, uid);
    }

    /**
     * Returns an empty UserInfo, not null, when no row matches; only the first matching row is
     * used.
     */
    private static UserInfo get(Context context, long uid) {
        ContentResolver resolver = context.getContentResolver();
        // The id is a long concatenated into the selection, so for uid 42 the clause is "user_id =
        // 42" and no selection arguments are needed.
        String whereClause = KEY_USER_ID+" = "+uid;
        // Starting from a fresh UserInfo means that a null cursor or an empty result still returns
        // an object, with default field values.
        UserInfo userInfo = new UserInfo();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_USER_URI, PROJECTION, whereClause, null, null);
            // A new cursor sits before the first row, so moveToNext moves to row one; it returns
            // false on an empty result. The null check covers a provider that returns no cursor.
            if(null != cursor && cursor.moveToNext()) {
                // Any rows after the first are ignored, although update's delete-then-insert
                // leaves at most one row per id when every write goes through it.
                userInfo = build(cursor);
            }
        } finally {
            // Closing in finally releases the cursor even when build throws while decoding a JSON
            // column.
            Utils.close(cursor);
        }
        return userInfo;
    }


    /**
     * call this function always update a entity.
     */
    public static synchronized void update(Context context, UserInfo userInfo) {
        // Without an id there is no row to match, so nothing is deleted or inserted and the cache
        // is left as it was.
        if(null == userInfo || null == userInfo.getId()) {
            return ;
        }

        // Values are built before the delete, so if building them throws, the existing row is left
        // in place.
        ContentValues values = deConstruct(userInfo);

        ContentResolver resolver = context.getContentResolver();
        // For id 42 this becomes "user_id = 42", and it matches every row with that id, so any
        // duplicate rows are removed together.
        String whereClause = KEY_USER_ID+" = "+userInfo.getId();
        // Delete and insert are two separate provider calls, not one transaction, so a reader that
        // skips this class's lock can see the user missing between them.
        resolver.delete(CacheProvider.CacheUri.CONTENT_USER_URI, whereClause, null);
        // The insert gets a new _id each time, so _id is not stable across updates and should not
        // be used to identify a user.
        resolver.insert(CacheProvider.CacheUri.CONTENT_USER_URI, values);
    }
}
