/*
 * Caches group member records (GroupMemberDTO) in the provider's CONTENT_GROUP_MEMBER_APPLY table,
 * one row per record, matched on the record's own id column. deConstruct maps a record to column
 * values, and build reads a positioned cursor row back through PROJECTION and the index constants,
 * so those three must change together. updateAll replaces the whole table, update inserts or
 * rewrites one record, and getById and deleteById look up or remove one id. Every read and write
 * goes through the caller's Context ContentResolver, and the class keeps no state apart from its
 * constants.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.group.GroupMemberDTO;

import java.sql.Timestamp;
import java.util.List;

public class GroupActionCacheSupport {

    /**
     * The provider's own row key. It is part of PROJECTION, but build never reads it, and no query
     * here filters on it.
     */
    public static final String KEY_MAIN_ID = "_id";

    /**
     * The record's id, stored as a bigint-style long. update, getById and deleteById all filter on
     * this column and never on _id.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_GROUP_NAME = "group_name";
    public static final String KEY_MEMBER_TYPE = "member_type";
    public static final String KEY_MEMBER_ID = "member_id";
    public static final String KEY_MEMBER_ROLE = "member_role";
    public static final String KEY_MEMBER_NICKNAME = "member_nickname";
    public static final String KEY_MEMBER_AVATAR = "member_avatar";
    public static final String KEY_MEMBER_AVATAR_URL = "member_avatar_url";
    public static final String KEY_MEMBER_STATUS = "member_status";

    public static final String KEY_INVITER_UID = "inviter_uid";
    public static final String KEY_INVITER_NICKNAME = "inviter_nickname";
    public static final String KEY_INVITER_AVATAR = "inviter_avatar";
    public static final String KEY_INVITER_AVATAR_URL = "inviter_avatar_url";

    public static final String KEY_INVITE_TIME = "invite_time";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_APPROVE_TIME = "approve_time";
    public static final String KEY_PHONE_RIVATE_FLAG = "phone_private_flag";
    public static final String KEY_MUTE_NOTIFICATION_FLAG = "mute_notification_flag";
    public static final String KEY_CELL_PHONE = "cell_phone";



    /**
     * These indexes must match PROJECTION's order, where cell_phone (19) comes before
     * mute_notification_flag (20), unlike the KEY_ declaration order.
     */
    private static final int _MAIN_ID = 0;
    private static final int _ID = 1;
    private static final int _GROUP_ID = 2;
    private static final int _GROUP_NAME = 3;
    private static final int _MEMBER_TYPE = 4;
    private static final int _MEMBER_ID = 5;
    private static final int _MEMBER_ROLE = 6;
    private static final int _MEMBER_NICKNAME = 7;
    private static final int _MEMBER_AVATAR = 8;
    private static final int _MEMBER_AVATAR_URL = 9;
    private static final int _MEMBER_STATUS = 10;
    private static final int _INVITER_UID = 11;
    private static final int _INVITER_NICKNAME = 12;
    private static final int _INVITER_AVATAR = 13;
    private static final int _INVITER_AVATAR_URL = 14;
    private static final int _INVITE_TIME = 15;
    private static final int _CREATE_TIME = 16;
    private static final int _APPROVE_TIME = 17;
    private static final int _PHONE_RIVATE_FLAG = 18;
    private static final int _CELL_PHONE = 19;
    private static final int _MUTE_NOTIFICATION_FLAG = 20;

    /**
     * The tag for the ELog.d debug lines written by update, getById and deleteById.
     */
    private static final String TAG = GroupActionCacheSupport.class.getName();

    /**
     * The array order sets each column's cursor position. A new column needs an entry here, a KEY_
     * name, an index constant equal to its position, and matching lines in build and deConstruct.
     */
    public static final String[] PROJECTION = new String[] {
    		KEY_MAIN_ID,
            KEY_ID,
            KEY_GROUP_ID,
            KEY_GROUP_NAME,
            KEY_MEMBER_TYPE,
            KEY_MEMBER_ID,
            KEY_MEMBER_ROLE,
            KEY_MEMBER_NICKNAME,
            KEY_MEMBER_AVATAR,
            KEY_MEMBER_AVATAR_URL,
            KEY_MEMBER_STATUS,
            KEY_INVITER_UID,
            KEY_INVITER_NICKNAME,
            KEY_INVITER_AVATAR,
            KEY_INVITER_AVATAR_URL,
            KEY_INVITE_TIME,
            KEY_CREATE_TIME,
            KEY_APPROVE_TIME,
            KEY_PHONE_RIVATE_FLAG,
            KEY_CELL_PHONE,
            KEY_MUTE_NOTIFICATION_FLAG
    };


    /**
     * Reads the row the cursor is already on, so the caller must position it first.
     */
    public static GroupMemberDTO build(Cursor cursor) {
        // Each call makes a fresh DTO, and the cursor is not moved, so a caller walking several
        // rows must advance it between calls.
        GroupMemberDTO member  = new GroupMemberDTO();
        member.setId(cursor.getLong(_ID));
        member.setGroupId(cursor.getLong(_GROUP_ID));
        member.setGroupName(cursor.getString(_GROUP_NAME));
        member.setMemberType(cursor.getString(_MEMBER_TYPE));
        member.setMemberId(cursor.getLong(_MEMBER_ID));
        // member_role is read as a long, the same type that deConstruct stores from getMemberRole.
        member.setMemberRole(cursor.getLong(_MEMBER_ROLE));
        member.setMemberNickName(cursor.getString(_MEMBER_NICKNAME));
        member.setMemberAvatar(cursor.getString(_MEMBER_AVATAR));
        member.setMemberAvatarUrl(cursor.getString(_MEMBER_AVATAR_URL));
        // member_status is read as text and parsed into a Byte. A null or non-numeric value throws
        // NumberFormatException.
        member.setMemberStatus(new Byte(cursor.getString(_MEMBER_STATUS)));
        member.setInviterUid(cursor.getLong(_INVITER_UID));
        member.setInviterNickName(cursor.getString(_INVITER_NICKNAME));
        member.setInviterAvatar(cursor.getString(_INVITER_AVATAR));
        member.setInviterAvatarUrl(cursor.getString(_INVITER_AVATAR_URL));
        // A time left unset by deConstruct reads back as null.
        member.setInviteTime(cursor.isNull(_INVITE_TIME) ? null : new Timestamp(cursor.getLong(_INVITE_TIME)));
        member.setCreateTime(cursor.isNull(_CREATE_TIME) ? null : new Timestamp(cursor.getLong(_CREATE_TIME)));
        member.setApproveTime(cursor.isNull(_APPROVE_TIME) ? null : new Timestamp(cursor.getLong(_APPROVE_TIME)));
        // Both flags are stored as integers and cast back to byte. A stored value outside the byte
        // range wraps, so 300 comes back as 44.
        member.setPhonePrivateFlag((byte) cursor.getInt(_PHONE_RIVATE_FLAG));
        member.setCellPhone(cursor.getString(_CELL_PHONE));
        member.setMuteNotificationFlag((byte) cursor.getInt(_MUTE_NOTIFICATION_FLAG));
        return member;
    }

    public static ContentValues deConstruct(GroupMemberDTO member) {
        ContentValues values = new ContentValues();
        // The id goes into the values too, so an update on an existing row rewrites it with the
        // same value.
        values.put(KEY_ID, member.getId());
        values.put(KEY_GROUP_ID, member.getGroupId());
        values.put(KEY_GROUP_NAME, member.getGroupName());
        values.put(KEY_MEMBER_TYPE, member.getMemberType());
        values.put(KEY_MEMBER_ID, member.getMemberId());
        values.put(KEY_MEMBER_ROLE, member.getMemberRole());
        values.put(KEY_MEMBER_NICKNAME, member.getMemberNickName());
        values.put(KEY_MEMBER_AVATAR, member.getMemberAvatar());
        values.put(KEY_MEMBER_AVATAR_URL, member.getMemberAvatarUrl());
        // The status is stored as a number and read back as text in build. A stored 2 is read as
        // "2" and parsed back to 2.
        values.put(KEY_MEMBER_STATUS, member.getMemberStatus());
        values.put(KEY_INVITER_UID, member.getInviterUid());
        values.put(KEY_INVITER_NICKNAME, member.getInviterNickName());
        values.put(KEY_INVITER_AVATAR, member.getInviterAvatar());
        values.put(KEY_INVITER_AVATAR_URL, member.getInviterAvatarUrl());
        // Null times are left out of the values rather than stored.
        if (member.getInviteTime() != null)
            values.put(KEY_INVITE_TIME, member.getInviteTime().getTime());
        if (member.getCreateTime() != null)
            values.put(KEY_CREATE_TIME, member.getCreateTime().getTime());
        if (member.getApproveTime() != null)
            values.put(KEY_APPROVE_TIME, member.getApproveTime().getTime());
        // The flags are stored straight from the getters, with no null check, unlike the times
        // above.
        values.put(KEY_PHONE_RIVATE_FLAG, member.getPhonePrivateFlag());
        values.put(KEY_CELL_PHONE, member.getCellPhone());
        values.put(KEY_MUTE_NOTIFICATION_FLAG, member.getMuteNotificationFlag());
        return values;
    }
    /**
     * A null list returns early and keeps the old rows. Otherwise the whole table is cleared, with
     * no filter, before the new rows (none for an empty list) are inserted. Unlike update, this
     * method is not synchronized.
     */
    public static void updateAll(Context context, List<GroupMemberDTO> cache) {
        // A null context is ignored the same way as a null list, so nothing is deleted or
        // inserted.
        if (null == context || null == cache) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();

        // clear
        resolver.delete(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, null, null);

        // add
        ContentValues[] contentValues = new ContentValues[cache.size()];
        for (int i = 0; i < cache.size(); i++) {
            contentValues[i] = deConstruct(cache.get(i));
        }
        // The delete and this insert are two separate resolver calls, and this method does not
        // wrap them together.
        resolver.bulkInsert(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, contentValues);
    }
    public synchronized static void update(Context context, GroupMemberDTO member) {
        // An id of 0 is ignored, since rows are matched on id alone.
        if (member == null || member.getId() == 0) {
            return;
        }
        // The whole record is logged through toString before any provider call.
        ELog.d(TAG, "update--> " + member.toString());

        ContentResolver resolver = context.getContentResolver();
        // The values are built once and used by whichever branch runs below.
        ContentValues contentValues = GroupActionCacheSupport.deConstruct(member);
        Cursor cursor = null;
        // The id is a long concatenated into the selection, so it needs no quoting and no
        // selection arguments.
        String where = KEY_ID + " = " + member.getId();
        try {
            // Checking first decides between update and insert, so one id keeps one row.
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, PROJECTION, where, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                // The count of rows changed is only logged, and the method returns nothing to the
                // caller.
                int updateCount = resolver.update(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, contentValues, where, null);
                ELog.d(TAG, "<--updateGroupManagerApply, updateCount = " + updateCount);
            } else {
                resolver.insert(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, contentValues);
                ELog.d(TAG, "<--updateGroupManagerApply, insert!!!");
            }
        } finally {
            Utils.close(cursor);
        }
    }
    /**
     * Returns null when no row has this id. The result is logged either way.
     */
    public static GroupMemberDTO getById(Context context, long id) {
        GroupMemberDTO member = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String where = KEY_ID + " = " + id;
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, PROJECTION, where, null, null);
            // Only the first matching row is used.
            if (null != cursor && cursor.moveToFirst()) {
                member = build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }
        // The log line shows the id when nothing matched, or the full record otherwise.
        ELog.d(TAG, "getById--> "
                + (member == null ? "[id:" + id +"] not find..." : member.toString()));
        return member;
    }
    /**
     * Returns the number of rows removed, which is 0 when the id is absent.
     */
    public static int deleteById(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        // This matches on id alone, like update, so every row carrying this id is removed.
        String where = KEY_ID + " = " + id;
        int deleteCount = resolver.delete(CacheProvider.CacheUri.CONTENT_GROUP_MEMBER_APPLY, where, null);
        ELog.d(TAG, "<--deleteById, deleteCount = " + deleteCount);
        return deleteCount;
    }
}
