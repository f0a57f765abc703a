/*
 * Keeps a local copy of group operation requests in the CacheProvider table at
 * CONTENT_GROUP_MANAGER_APPLY, one row per request. deConstruct turns a GroupOpRequestDTO into
 * ContentValues keyed by column name, and build reads a row back by column position, so build only
 * sees the right columns on a cursor opened with PROJECTION. updateAll replaces one group's rows,
 * addAll only appends, update inserts or overwrites a single row matched on op_request_id, and
 * getByRequestId reads one row back.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.group.GroupOpRequestDTO;

import java.sql.Timestamp;
import java.util.List;

/**
 * 服务器与客户端的数据存储统一格式<br/>
 *
 */

public class GroupAdminRequestCacheSupport{

    private static final String TAG = GroupAdminRequestCacheSupport.class.getName();

    // Constructing specific columns.
    private static final int _ID = 0;

    // GroupOpRequestDTO
    private static final int _OP_REQUEST_ID = 1;
    /**
     * Each index is the position of the same column in PROJECTION; build reads by these positions,
     * so changing the order of either one alone makes it read the wrong column.
     */
    private static final int _GROUP_ID = 2;
    private static final int _GROUP_NAME = 3;
    private static final int _REQUESTOR_UID = 4;
    private static final int _REQUESTOR_NAME = 5;
    private static final int _REQUESTOR_AVATAR = 6;
    private static final int _REQUESTOR_AVATAR_URL = 7;
    private static final int _REQUESTOR_COMMENT = 8;
    private static final int _OPERATION_TYPE = 9;
    private static final int _STATUS = 10;
    private static final int _OPERATOR_UID = 11;
    private static final int _PROCESS_MESSAGE = 12;
    private static final int _CREATE_TIME = 13;
    private static final int _PROCESS_TIME = 14;

    // All fields of database
    public static final String KEY_MAIN_ID = "_id";

    // GroupOpRequestDTO
    public static final String KEY_OP_REQUEST_ID = "op_request_id";
    /**
     * These names serve three uses: the PROJECTION entries, the ContentValues keys in deConstruct
     * and the text of the selections built below.
     */
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_GROUP_NAME = "group_name";
    public static final String KEY_REQUESTOR_UID = "requestor_uid";
    public static final String KEY_REQUESTOR_NAME = "requestor_name";
    public static final String KEY_REQUESTOR_AVATAR = "requestor_avatar";
    public static final String KEY_REQUESTOR_AVATAR_URL = "requestor_avatar_url";
    public static final String KEY_REQUESTOR_COMMENT = "requestor_comment";
    public static final String KEY_OPERATION_TYPE = "operation_type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_OPERATOR_UID = "operator_uid";
    public static final String KEY_PROCESS_MESSAGE = "process_message";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_PROCESS_TIME = "process_time";

    // All fields of database
    public static final String[] PROJECTION = {KEY_MAIN_ID,
            KEY_OP_REQUEST_ID, KEY_GROUP_ID, KEY_GROUP_NAME, KEY_REQUESTOR_UID, KEY_REQUESTOR_NAME,
            KEY_REQUESTOR_AVATAR, KEY_REQUESTOR_AVATAR_URL, KEY_REQUESTOR_COMMENT, KEY_OPERATION_TYPE,
            KEY_STATUS, KEY_OPERATOR_UID, KEY_PROCESS_MESSAGE, KEY_CREATE_TIME,
            KEY_PROCESS_TIME};

    /**
     * Expects the cursor already on a row and opened with PROJECTION. The table's _id at position
     * 0 is not copied; the DTO's id comes from the op_request_id column.
     */
    public static GroupOpRequestDTO build(Cursor cursor) {
        GroupOpRequestDTO applyRequestInfo = new GroupOpRequestDTO();

        applyRequestInfo.setId(cursor.getLong(_OP_REQUEST_ID));
        applyRequestInfo.setGroupId(cursor.getLong(_GROUP_ID));
        applyRequestInfo.setGroupName(cursor.getString(_GROUP_NAME));
        applyRequestInfo.setRequestorUid(cursor.getLong(_REQUESTOR_UID));
        applyRequestInfo.setRequestorName(cursor.getString(_REQUESTOR_NAME));
        applyRequestInfo.setRequestorAvatar(cursor.getString(_REQUESTOR_AVATAR));
        applyRequestInfo.setRequestorAvatarUrl(cursor.getString(_REQUESTOR_AVATAR_URL));

        applyRequestInfo.setRequestorComment(cursor.getString(_REQUESTOR_COMMENT));
        // Operation type and status are read as text and parsed into a Byte, so a stored value 2
        // comes back as the text "2" and then as (byte) 2.
        applyRequestInfo.setOperationType(new Byte(cursor.getString(_OPERATION_TYPE)));
        applyRequestInfo.setStatus(new Byte(cursor.getString(_STATUS)));
        applyRequestInfo.setOperatorUid(cursor.getLong(_OPERATOR_UID));
        applyRequestInfo.setProcessMessage(cursor.getString(_PROCESS_MESSAGE));

        // Both times were stored as epoch milliseconds by deConstruct and are turned back into
        // Timestamp here.
        applyRequestInfo.setCreateTime(new Timestamp(cursor.getLong(_CREATE_TIME)));
        applyRequestInfo.setProcessTime(new Timestamp(cursor.getLong(_PROCESS_TIME)));

        return applyRequestInfo;
    }

    /**
     * The _id column is not set here, so an update through these values leaves a row's _id as it
     * was.
     */
    public static ContentValues deConstruct(GroupOpRequestDTO apply) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_OP_REQUEST_ID, apply.getId());
        cv.put(KEY_GROUP_ID, apply.getGroupId());
        cv.put(KEY_GROUP_NAME, apply.getGroupName());
        cv.put(KEY_REQUESTOR_UID, apply.getRequestorUid());
        cv.put(KEY_REQUESTOR_NAME, apply.getRequestorName());
        cv.put(KEY_REQUESTOR_AVATAR, apply.getRequestorAvatar());
        cv.put(KEY_REQUESTOR_AVATAR_URL, apply.getRequestorAvatarUrl());
        cv.put(KEY_REQUESTOR_COMMENT, apply.getRequestorComment());
        cv.put(KEY_OPERATION_TYPE, apply.getOperationType());
        cv.put(KEY_STATUS, apply.getStatus());
        cv.put(KEY_OPERATOR_UID, apply.getOperatorUid());
        cv.put(KEY_PROCESS_MESSAGE, apply.getProcessMessage());
        // A null time is left out of the values instead of being put as null, so update() on an
        // existing row keeps that column's stored value.
        if(apply.getCreateTime() != null)
            cv.put(KEY_CREATE_TIME, apply.getCreateTime().getTime());
        if(apply.getProcessTime() != null)
            cv.put(KEY_PROCESS_TIME, apply.getProcessTime().getTime());
        return cv;
    }

    /**
     * Assumes every request in the list belongs to one group: only the first element's group id
     * decides which rows are deleted before the whole list is inserted. For requests of group 42
     * the delete runs with "group_id = 42" and rows of other groups stay. A null or empty list
     * returns before anything is deleted.
     */
    public static void updateAll(Context context, List<GroupOpRequestDTO> applyRequests) {
        if (context == null || applyRequests == null || applyRequests.size() == 0) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        // delete historical data of the group first
        GroupOpRequestDTO apply = applyRequests.get(0);
        String selection = null;
        // With a null first element the selection stays null and the delete reaches the provider
        // with no row filter.
        if(apply != null){
            selection = KEY_GROUP_ID + " = " + apply.getGroupId() ;
        }
        resolver.delete(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY, selection, null);
        // add new data
        ContentValues values[] = new ContentValues[applyRequests.size()];
        for (int i = 0; i < applyRequests.size(); i++) {
            values[i] = deConstruct(applyRequests.get(i));
        }
        resolver.bulkInsert(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY, values);
    }

    /**
     * Unlike updateAll, nothing is deleted first and no check is made for rows already holding the
     * same op_request_id.
     */
    public static void addAll(Context context, List<GroupOpRequestDTO> applyRequests) {
        if (context == null || applyRequests == null || applyRequests.size() == 0) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        // add new data
        ContentValues values[] = new ContentValues[applyRequests.size()];
        for (int i = 0; i < applyRequests.size(); i++) {
            values[i] = deConstruct(applyRequests.get(i));
        }
        resolver.bulkInsert(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY, values);
    }

    /**
     * Upserts one request matched on op_request_id: a query checks whether such a row exists, then
     * it is updated in place or inserted. The method is synchronized on the class, so two update
     * calls cannot both see no row and both insert; updateAll and addAll do not take this lock. A
     * request whose id is 0 is skipped.
     */
    public static synchronized void update(Context context, GroupOpRequestDTO apply) {
        if (apply == null || apply.getId().longValue() == 0) {
            return;
        }
        ELog.d(TAG, "update--> " + apply.toString());

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = deConstruct(apply);

        String selection = KEY_OP_REQUEST_ID + " = " + apply.getId();
        Cursor cursor = null;

        try {
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY, PROJECTION, selection, null, null);
            if (cursor != null
                    && cursor.getCount() > 0) {
                int i = resolver.update(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY, values, selection, null);
                ELog.d(TAG, "<--updateGroupManagerApply, updateCount = " + i);
            } else {
                resolver.insert(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY, values);
                ELog.d(TAG, "<--updateGroupManagerApply, insert!!!");
            }
        } finally {
            Utils.close(cursor);
        }
    }

    /**
     * Returns a new empty GroupOpRequestDTO rather than null when no row matches, so a miss cannot
     * be detected by a null check; when several rows match, only the first is built.
     */
    public static GroupOpRequestDTO getByRequestId(Context context, long id) {
        GroupOpRequestDTO applyRequest = new GroupOpRequestDTO();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        // query
        try {
            String selection = KEY_OP_REQUEST_ID + " = " + id;
            cursor = resolver.query(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY,
                    PROJECTION,
                    selection,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                applyRequest = build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }

        return applyRequest;
    }
}
