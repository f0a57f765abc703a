/*
 * Caches QR code records in a table reached through a content provider, looked up by action type
 * plus action data. build and deConstruct convert between a cursor row read through PROJECTION and
 * a QRCodeDTO. Action data is stored Base64-encoded by QRCodeUtils and decoded on read. update and
 * getQrcodeDto both match rows on the encoded action data and the action type as text.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider.CacheUri;
import com.taltevo.android.support.qrcode.QRCodeUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.qrcode.QRCodeDTO;

import java.sql.Timestamp;

public class QrCodeCache {

    private static final String TAG = QrCodeCache.class.getName();
    public static final String TABLE_NAME = "table_qrcode";

    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_QRID = "qrid";
    public static final String KEY_LOGO_URI = "logoUri";
    public static final String KEY_LOGO_URL = "logoUrl";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_EXPIRE_TIME = "expireTime";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_DATA = "actionData";
    public static final String KEY_STATUS = "status";
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_URL = "url";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + KEY_MAIN_ID + " integer primary key autoincrement, "
            + KEY_QRID + " text, "
            + KEY_LOGO_URI + " text, "
            + KEY_LOGO_URL + " text, "
            + KEY_DESCRIPTION + " text, "
            + KEY_EXPIRE_TIME + " bigint, "
            + KEY_ACTION_TYPE + " text, "
            + KEY_ACTION_DATA + " text, "
            + KEY_STATUS + " text, "
            + KEY_CREATE_TIME + " bigint, "
            + KEY_URL + " text, "

            + "login_account bigint, "
            + "table_version integer"
            + ");";

    /**
     * These positions match PROJECTION, which build relies on; keep both in step.
     */
    private static final int _MAIN_ID = 0;
    private static final int _QRID = 1;
    private static final int _LOGO_URI = 2;
    private static final int _LOGO_URL = 3;
    private static final int _DESCRIPTION = 4;
    private static final int _EXPIRE_TIME = 5;
    private static final int _ACTION_TYPE = 6;
    private static final int _ACTION_DATA = 7;
    private static final int _STATUS = 8;
    private static final int _CREATE_TIME = 9;
    private static final int _URL = 10;

    private static final String[] PROJECTION = new String[]{
            KEY_MAIN_ID,
            KEY_QRID,
            KEY_LOGO_URI,
            KEY_LOGO_URL,
            KEY_DESCRIPTION,
            KEY_EXPIRE_TIME,
            KEY_ACTION_TYPE,
            KEY_ACTION_DATA,
            KEY_STATUS,
            KEY_CREATE_TIME,
            KEY_URL
    };

    /**
     * Reads the current row without moving the cursor. Times come back from millisecond columns,
     * and a NULL one reads as 0, giving a Timestamp at the epoch.
     */
    public static QRCodeDTO build(Cursor cursor) {
        if (null == cursor)
            return null;

        QRCodeDTO QrCodeDto = new QRCodeDTO();
        QrCodeDto.setQrid(cursor.getString(_QRID));
        QrCodeDto.setLogoUri(cursor.getString(_LOGO_URI));
        QrCodeDto.setLogoUrl(cursor.getString(_LOGO_URL));
        QrCodeDto.setDescription(cursor.getString(_DESCRIPTION));
        QrCodeDto.setExpireTime(new Timestamp(cursor.getLong(_EXPIRE_TIME)));
        // Action type and status are stored as text and parsed back as bytes. A NULL status is
        // left unset; a NULL action type or any non-numeric value makes the Byte constructor throw.
        QrCodeDto.setActionType(new Byte(cursor.getString(_ACTION_TYPE)));
        // Decodes the Base64 that deConstruct wrote, so the DTO gets the plain action data back.
        QrCodeDto.setActionData(QRCodeUtils.base64ToString(cursor.getString(_ACTION_DATA)));
        if (!cursor.isNull(_STATUS)) {
            QrCodeDto.setStatus(new Byte(cursor.getString(_STATUS)));
        }
        QrCodeDto.setCreateTime(new Timestamp(cursor.getLong(_CREATE_TIME)));
        QrCodeDto.setUrl(cursor.getString(_URL));

        return QrCodeDto;
    }


    /**
     * Returns null for a null DTO. The times are stored as epoch milliseconds and put only when
     * set, so an update leaves a stored time unchanged when the DTO has none.
     */
    public static ContentValues deConstruct(QRCodeDTO qrCodeDTO) {
        if(null == qrCodeDTO)
            return  null;
        ContentValues values = new ContentValues();

        values.put(KEY_QRID, qrCodeDTO.getQrid());
        values.put(KEY_LOGO_URI, qrCodeDTO.getLogoUri());
        values.put(KEY_LOGO_URL, qrCodeDTO.getLogoUrl());
        values.put(KEY_DESCRIPTION, qrCodeDTO.getDescription());
        if (qrCodeDTO.getExpireTime() != null) {
            values.put(KEY_EXPIRE_TIME, qrCodeDTO.getExpireTime().getTime());
        }
        values.put(KEY_ACTION_TYPE, qrCodeDTO.getActionType());
        // Encoding here must match the encoding in the where clauses of update and getQrcodeDto,
        // or lookups miss the row.
        values.put(KEY_ACTION_DATA, QRCodeUtils.stringToBase64(qrCodeDTO.getActionData()));
        values.put(KEY_STATUS, qrCodeDTO.getStatus());
        if (qrCodeDTO.getCreateTime() != null) {
            values.put(KEY_CREATE_TIME, qrCodeDTO.getCreateTime().getTime());
        }
        values.put(KEY_URL, qrCodeDTO.getUrl());

        return values;
    }


    /**
     * Upserts keyed on action type plus action data. When any row matches, every matching row is
     * updated; otherwise a new row is inserted. A DTO without an action type is ignored.
     */
    public static void update(Context context, QRCodeDTO qrCodeDTO) {
        if( null == qrCodeDTO || null == qrCodeDTO.getActionType() )
            return;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values  =  deConstruct(qrCodeDTO);
        // The byte action type is concatenated as its decimal text, e.g. 5 gives '5', matching the
        // text column written by deConstruct.
        String strCause = KEY_ACTION_TYPE + " = '" + qrCodeDTO.getActionType() +
                "' AND " + KEY_ACTION_DATA + " = '" + QRCodeUtils.stringToBase64(qrCodeDTO.getActionData())+"'";
        Cursor cursor = null;

        if(null == values)
            return;

        try {
            cursor = resolver.query( CacheUri.QRCODE,
                    PROJECTION, strCause, null, null);

            if( null != cursor && cursor.moveToFirst() ) {
                resolver.update(CacheUri.QRCODE, values, strCause, null );
            }else {
                resolver.insert( CacheUri.QRCODE, values);
            }
        } finally {
            Utils.close(cursor);
        }
    }

    /**
     * Returns the first row whose stored action type equals actionType.getCode() and whose action
     * data equals the encoded actionData, or null. A null actionType or no match also gives null.
     */
    public static QRCodeDTO getQrcodeDto(Context context, ActionType actionType, String actionData){
        if(null == actionType)
            return  null;
        QRCodeDTO qrCodeDTO = null;
        ContentResolver resolver = context.getContentResolver();
        String strCause = KEY_ACTION_TYPE + " = '" + actionType.getCode()
                + "' AND " + KEY_ACTION_DATA + " = '" + QRCodeUtils.stringToBase64(actionData)+"'";

        Cursor cursor = null;
        try {
            cursor = resolver.query( CacheUri.QRCODE,
                    PROJECTION, strCause, null, null);

            if (null != cursor && cursor.moveToNext()) {
                qrCodeDTO = QrCodeCache.build( cursor );
            }
        } finally {
            Utils.close(cursor);
        }
        return qrCodeDTO;
    }
}
