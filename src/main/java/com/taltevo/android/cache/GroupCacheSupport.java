/*
 * Caches the groups the client knows of in the CacheProvider table at CONTENT_NGROUP, one row per
 * group id. deConstruct flattens a GroupDTO into ContentValues, writing the create time as
 * Timestamp text and the two privilege lists as JSON bytes, and build reverses both, reading
 * columns by position, so its cursor must come from a query with PROJECTION. updateAll replaces
 * the whole table, update upserts one group, deleteByGroupId removes one, and the getters filter
 * rows by group id, forum id, member status or private flag before passing each row through build.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.GroupPrivacy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器与客户端的数据存储统一格式<br/>
 *
 */

public class GroupCacheSupport {
    private static final String TAG = GroupCacheSupport.class.getName();

    /**
     * Chooses the filter in getGroups: PUBLIC and PRIVATE select on private_flag, BOTH reads every
     * row, and ALL reads every row after a pseudo group for the community.
     */
    public enum GroupOption {
        PUBLIC, PRIVATE, BOTH, ALL
    }

    // Constructing specific columns.
    private static final int _ID = 0;
    // GroupDTO
    private static final int _GROUP_ID = 1;
    /**
     * Each index equals the position of the same column in PROJECTION, which build relies on when
     * reading a cursor; position 0 is the table's _id and is never read into the DTO.
     */
    private static final int _OWNING_FORUM_ID = 2;
    private static final int _NAME = 3;
    private static final int _AVATAR = 4;
    private static final int _AVATAR_URL = 5;
    private static final int _DESCRIPTION = 6;
    private static final int _CREATOR_UID = 7;
    private static final int _CREATE_TIME = 8;
    private static final int _PRIVATE_FLAG = 9;
    private static final int _JOIN_POLICY = 10;
    private static final int _MEMBER_COUNT = 11;
    private static final int _TAG = 12;
    private static final int _CATEGORY_ID = 13;
    private static final int _CATEGORY_NAME = 14;
    private static final int _MEMBER_OF = 15;
    private static final int _MEMBER_STATUS = 16;
    private static final int _MEMBER_NICKNAME = 17;
    private static final int _MEMBER_ROLE = 18;
    private static final int _PHONE_PRIVATE_FLAG = 19;
    private static final int _MUTE_NOTIFICATION_FLAG = 20;
    private static final int _MEMBER_GROUP_PRIVILEGES = 21;
    private static final int _MEMBER_FORUM_PRIVILEGES = 22;

    // All fields of database
    public static final String KEY_MAIN_ID = "_id";
    // GroupDTO
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_OWNING_FORUM_ID = "owning_forum_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_AVATAR_URL = "avatar_url";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_CREATOR_UID = "creator_uid";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_PRIVATE_FLAG = "private_flag";
    public static final String KEY_JOIN_POLICY = "join_policy";
    public static final String KEY_MEMBER_COUNT = "member_count";
    public static final String KEY_TAG = "tag";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_MEMBER_OF = "member_of";
    public static final String KEY_MEMBER_STATUS = "member_status";
    public static final String KEY_MEMBER_NICKNAME = "member_nick_name";
    public static final String KEY_MEMBER_ROLE = "member_role";
    public static final String KEY_PHONE_PRIVATE_FLAG = "phone_private_flag";
    public static final String KEY_MUTE_NOTIFICATION_FLAG = "mute_notification_flag";
    public static final String KEY_MEMBER_GROUP_PRIVILEGES = "member_group_privileges";
    public static final String KEY_MEMBER_FORUM_PRIVILEGES = "member_forum_privileges";

    // All fields of database
    public static final String[] PROJECTION = {KEY_MAIN_ID,
            KEY_GROUP_ID, KEY_OWNING_FORUM_ID, KEY_NAME, KEY_AVATAR, KEY_AVATAR_URL, KEY_DESCRIPTION,
            KEY_CREATOR_UID, KEY_CREATE_TIME, KEY_PRIVATE_FLAG, KEY_JOIN_POLICY, KEY_MEMBER_COUNT, KEY_TAG,
            KEY_CATEGORY_ID, KEY_CATEGORY_NAME, KEY_MEMBER_OF, KEY_MEMBER_STATUS, KEY_MEMBER_NICKNAME,
            KEY_MEMBER_ROLE, KEY_PHONE_PRIVATE_FLAG, KEY_MUTE_NOTIFICATION_FLAG, KEY_MEMBER_GROUP_PRIVILEGES, KEY_MEMBER_FORUM_PRIVILEGES};

    /**
     * Must be given a cursor positioned on a row of a query that used PROJECTION.
     */
    public static GroupDTO build(Cursor cursor) {
        Gson gson = GsonHelper.newGson();
        GroupDTO group = new GroupDTO();

        group.setId(cursor.getLong(_GROUP_ID));
        group.setOwningForumId(cursor.getLong(_OWNING_FORUM_ID));
        group.setName(cursor.getString(_NAME));
        group.setAvatar(cursor.getString(_AVATAR));
        group.setAvatarUrl(cursor.getString(_AVATAR_URL));
        group.setDescription(cursor.getString(_DESCRIPTION));
        group.setCreatorUid(cursor.getLong(_CREATOR_UID));
        // The create time is stored as the text of Timestamp.toString() by deConstruct, and
        // Timestamp.valueOf parses that text back.
        group.setCreateTime(Timestamp.valueOf(cursor.getString(_CREATE_TIME)));
        // Flags and status codes are stored as integers and narrowed back to byte, so they come
        // back unchanged only within -128..127.
        group.setPrivateFlag((byte)cursor.getInt(_PRIVATE_FLAG));
        group.setJoinPolicy(cursor.getInt(_JOIN_POLICY));
        group.setMemberCount(cursor.getLong(_MEMBER_COUNT));
        group.setTag(cursor.getString(_TAG));
        group.setCategoryId(cursor.getLong(_CATEGORY_ID));
        group.setCategoryName(cursor.getString(_CATEGORY_NAME));
        //member info
        group.setMemberOf((byte)cursor.getInt(_MEMBER_OF));
        group.setMemberStatus((byte)cursor.getInt(_MEMBER_STATUS));
        group.setMemberNickName(cursor.getString(_MEMBER_NICKNAME));
        group.setMemberRole(cursor.getLong(_MEMBER_ROLE));
        group.setPhonePrivateFlag((byte)cursor.getInt(_PHONE_PRIVATE_FLAG));
        group.setMuteNotificationFlag((byte)cursor.getInt(_MUTE_NOTIFICATION_FLAG));
        //members privileges
        if(cursor.getBlob(_MEMBER_GROUP_PRIVILEGES) != null && !Utils.isNullString(new String(cursor.getBlob(_MEMBER_GROUP_PRIVILEGES)))){
            // Privilege lists are stored as the bytes of their JSON text, for example [3,7] for
            // privileges 3 and 7; parsing runs only for a non-null blob that Utils.isNullString
            // does not flag, otherwise the DTO's list stays unset. The bytes are decoded with the
            // platform charset, which fits JSON made only of digits, brackets and commas.
            List<Long> memberGroupPrivileges = gson.fromJson(new String((cursor.getBlob(_MEMBER_GROUP_PRIVILEGES))), new TypeToken<List<Long>>() {}.getType());
            group.setMemberGroupPrivileges(memberGroupPrivileges);
        }

        if(cursor.getBlob(_MEMBER_FORUM_PRIVILEGES) != null && !Utils.isNullString(new String(cursor.getBlob(_MEMBER_FORUM_PRIVILEGES)))){
            List<Long> memberForumPrivileges = gson.fromJson(new String((cursor.getBlob(_MEMBER_FORUM_PRIVILEGES))), new TypeToken<List<Long>>() {}.getType());
            group.setMemberForumPrivileges(memberForumPrivileges);
        }

        return group;
    }

    /**
     * Requires a non-null create time, because its toString() text is what gets stored. The _id
     * column is not set.
     */
    public static ContentValues deConstruct(GroupDTO group) {
        ContentValues cv = new ContentValues();
        Gson gson = GsonHelper.newGson();

        cv.put(KEY_GROUP_ID, group.getId());
        cv.put(KEY_OWNING_FORUM_ID, group.getOwningForumId());
        cv.put(KEY_NAME, group.getName());
        cv.put(KEY_AVATAR, group.getAvatar());
        cv.put(KEY_AVATAR_URL, group.getAvatarUrl());
        cv.put(KEY_DESCRIPTION, group.getDescription());
        cv.put(KEY_CREATOR_UID, group.getCreatorUid());
        cv.put(KEY_CREATE_TIME, group.getCreateTime().toString());
        cv.put(KEY_PRIVATE_FLAG, group.getPrivateFlag());
        cv.put(KEY_JOIN_POLICY, group.getJoinPolicy());
        cv.put(KEY_MEMBER_COUNT, group.getMemberCount());
        cv.put(KEY_TAG, group.getTag());
        cv.put(KEY_CATEGORY_ID, group.getCategoryId());
        cv.put(KEY_CATEGORY_NAME, group.getCategoryName());
        //member info
        cv.put(KEY_MEMBER_OF, group.getMemberOf());
        cv.put(KEY_MEMBER_STATUS, group.getMemberStatus());
        cv.put(KEY_MEMBER_NICKNAME, group.getMemberNickName());
        cv.put(KEY_MEMBER_ROLE, group.getMemberRole());

        cv.put(KEY_PHONE_PRIVATE_FLAG, group.getPhonePrivateFlag());
        cv.put(KEY_MUTE_NOTIFICATION_FLAG, group.getMuteNotificationFlag());
        // Each privilege list goes through Gson to JSON text and is stored as that text's bytes,
        // which build decodes with a Gson from the same GsonHelper.
        cv.put(KEY_MEMBER_GROUP_PRIVILEGES, (gson.toJson(group.getMemberGroupPrivileges()).getBytes()));
        cv.put(KEY_MEMBER_FORUM_PRIVILEGES, (gson.toJson(group.getMemberForumPrivileges()).getBytes()));

        return cv;
    }

    /**
     * Replaces the cache in two steps: a delete with no selection, then one bulk insert of the
     * whole list, with both counts logged. A null or empty list returns before the delete, so an
     * empty result leaves the cached groups as they were.
     */
    public static void updateAll(Context context, List<GroupDTO> group) {
        if(group == null || group.size() == 0) return;
        ELog.d(TAG, "updateAllGroups-->, size = " + group.size());
        ContentResolver resolver = context.getContentResolver();

        // delete historical data first
        int deleteCount = resolver.delete(CacheProvider.CacheUri.CONTENT_NGROUP, null, null);

        // add new data
        ContentValues values[] = new ContentValues[group.size()];
        for (int i = 0; i < group.size(); i++) {
            values[i] = deConstruct(group.get(i));
        }
        int inserCount = resolver.bulkInsert(CacheProvider.CacheUri.CONTENT_NGROUP, values);

        ELog.d(TAG, "<--uodateAllGroups, deleteCount = " + deleteCount + ", then insertCount = " + inserCount);
    }

    /**
     * Upserts one group matched on group_id: a query decides between update in place and insert.
     * Being synchronized on the class keeps two update calls from both finding no row and both
     * inserting; a group with id 0 is skipped.
     */
    public static synchronized void update(Context context, GroupDTO group) {
        if (group == null || group.getId().longValue() == 0) {
            return;
        }

        ELog.d(TAG, "update--> " + group.toString());

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = deConstruct(group);

        String selection = KEY_GROUP_ID + " = " + group.getId();
        Cursor cursor = null;

        try {
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NGROUP, PROJECTION, selection, null, null);
            if (cursor != null
                    && cursor.getCount() > 0) {
                int i = resolver.update(CacheProvider.CacheUri.CONTENT_NGROUP, values, selection, null);
                ELog.d(TAG, "<--updateGroup, updateCount = " + i);
            } else {
                resolver.insert(CacheProvider.CacheUri.CONTENT_NGROUP, values);
                ELog.d(TAG, "<--updateGroup, insert!!!");
            }
        } finally {
            Utils.close(cursor);
        }
    }

    /**
     * Returns null when no row has this group id; if several match, only the first is built.
     */
    public static GroupDTO getByGroupId(Context context, long groupId) {
        GroupDTO group = null;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        // query
        try {
            String selection = KEY_GROUP_ID + " = " + groupId;
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NGROUP,
                    PROJECTION,
                    selection,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                group = build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }

        return group;
    }

    /**
     * Looks the group up through its owning forum id, returning null when none matches and the
     * first row when several do.
     */
    public static GroupDTO getByForumId(Context context, long forumId) {
        GroupDTO group = null;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        // query
        try {
            String selection = KEY_OWNING_FORUM_ID + " = " + forumId;
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NGROUP,
                    PROJECTION,
                    selection,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                group = build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }

        return group;
    }

    /**
     * Removes only the rows with this group id; the number of rows deleted is logged, not
     * returned.
     */
    public static void deleteByGroupId(Context context, long groupId){
        ELog.d(TAG, "deleteGroupById, id = " + groupId);
        ContentResolver resolver = context.getContentResolver();
        String selection = KEY_GROUP_ID + " = " + groupId;
        int deleteCount = resolver.delete(CacheProvider.CacheUri.CONTENT_NGROUP, selection, null);
        ELog.d(TAG, "deleteGroupById, count = " + deleteCount);
    }

    /**
     * Reads groups whose member status equals the code of GroupMemberStatus.ACTIVE. A non-null
     * privacy adds a second condition, so the selection becomes "member_status = <active code> AND
     * private_flag = <privacy code>"; with null, groups of any privacy are returned. The list is
     * empty, not null, when nothing matches.
     */
    public static ArrayList<GroupDTO> getActiveGroup(Context context, GroupPrivacy grouPrivacy) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<GroupDTO> groups = new ArrayList<>();
        Cursor cursor = null;

        try {
            String selection = KEY_MEMBER_STATUS + " = " + GroupMemberStatus.ACTIVE.getCode();
            if(grouPrivacy != null){
                selection += " AND " + KEY_PRIVATE_FLAG + " = " + grouPrivacy.getCode();
            }
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NGROUP, PROJECTION, selection, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groups.add(build(cursor));
                }
            }
        } finally {
            Utils.close(cursor);
        }

        return groups;
    }

    /**
     * Passes a null privacy so getActiveGroup applies only the member status filter.
     */
    public static ArrayList<GroupDTO> getAllActiveGroup(Context context) {
        return getActiveGroup(context, null);
    }

    /**
     * Queries only the group_id column, so it sits at position 0 in this cursor rather than at
     * _GROUP_ID. The filter is on private flag alone, with no member status check, and grouPrivacy
     * must be non-null because its code is read unconditionally.
     */
    public static ArrayList<Long> getGroupIds(Context context, GroupPrivacy grouPrivacy) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<Long> groupIds = new ArrayList<>();
        Cursor cursor = null;

        try {
            String selection = KEY_PRIVATE_FLAG + " = " + grouPrivacy.getCode();
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NGROUP,
                    new String[]{GroupCacheSupport.KEY_GROUP_ID},
                    selection, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groupIds.add(cursor.getLong(0));
                }
            }
        } finally {
            Utils.close(cursor);
        }

        return groupIds;
    }

    /**
     * Get groups.
     * @param context Context param.
     * @param go Group option.
     * @return Group list.
     */
    public static List<GroupDTO> getGroups(Context context, GroupOption go) {
        // query
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        List<GroupDTO> groups = new ArrayList<>();
        String selection = null;
        // BOTH has no case here, so like ALL it leaves the selection null and the query returns
        // every cached group; unlike getActiveGroup, no option filters on member status. PUBLIC
        // and PRIVATE compare private_flag with the literals 0 and 1.
        switch (go) {
            case PUBLIC:
                selection = KEY_PRIVATE_FLAG + " = 0";
                break;
            case PRIVATE:
                selection = KEY_PRIVATE_FLAG + " = 1";
                break;
            case ALL:
                // the community itself is listed first as a pseudo group
                GroupDTO community = new GroupDTO();
                // The pseudo group carries the default forum id in its id field and a name beside
                // it; no other field is set.
                community.setId(ForumHelper.getDefaultForumId());
                // The display name is looked up by resource name through Res.string rather than by
                // a generated resource id.
                community.setName(context.getString(Res.string(context, "topic_send_target_around")));
                groups.add(community);
                break;
        }
        try {
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_NGROUP,
                    PROJECTION,
                    selection,
                    null,
                    null);

            // Rows from the query are appended after the pseudo group, so for ALL it always sits
            // at index 0.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groups.add(build(cursor));
                }
            }
        } finally {
            Utils.close(cursor);
        }

        return groups;
    }
}
