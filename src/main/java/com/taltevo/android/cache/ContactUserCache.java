/*
 * Stores a list of ContactDisplayModual rows in the provider table at
 * CacheProvider.CacheUri.CONTENT_CONTACT_USER. The row layout is set by the KEY_ column names, the
 * matching _ position constants and PROJECTION. deConstructor flattens a model into ContentValues,
 * saving its ContactDTO as JSON bytes and also copying the contact name and phone into their own
 * columns so search can match them. build and buildContactDto reverse this for a cursor already
 * moved onto a row. saveAll replaces the whole table, while get, getContactDtoList and search read
 * it back.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.ContactDisplayModual;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.user.ContactDTO;

import java.util.ArrayList;
import java.util.List;

public class ContactUserCache {

    public static final String TABLE_NAME = "table_contact_user";

    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_VIEW_TYPE = "view_type";
    public static final String KEY_AVATAR_URL = "avatar_url";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_SECTION = "section";
    public static final String KEY_SECTION_POSITION = "section_position";
    public static final String KEY_LIST_POSITION = "list_position";
    public static final String KEY_CONTACTDTO = "contactdto";
    public static final String KEY_CONTACT_NAME = "contact_name";
    public static final String KEY_CONTACT_PHONE = "contact_phone";


    /**
     * These are positions within PROJECTION, and build reads columns by them; for example,
     * _CONTACTDTO = 8 is the ninth PROJECTION entry. Reordering PROJECTION or the table's columns
     * means updating these together.
     */
    public static final int _MAIN_ID = 0;
    public static final int _VIEW_TYPE = 1;
    public static final int _AVATAR_URL = 2;
    public static final int _DISPLAY_NAME = 3;
    public static final int _DESCRIPTION = 4;
    public static final int _SECTION = 5;
    public static final int _SECTION_POSITION = 6;
    public static final int _LIST_POSITION = 7;
    public static final int _CONTACTDTO = 8;
    public static final int _CONTACT_NAME = 9;
    public static final int _CONTACT_PHONE = 10;


    public static final String[] PROJECTION = new String[]{
        KEY_MAIN_ID,
        KEY_VIEW_TYPE,
        KEY_AVATAR_URL,
        KEY_DISPLAY_NAME,
        KEY_DESCRIPTION,
        KEY_SECTION,
        KEY_SECTION_POSITION,
        KEY_LIST_POSITION,
        KEY_CONTACTDTO,
        KEY_CONTACT_NAME,
        KEY_CONTACT_PHONE
    };

    /**
     * login_account and table_version are not in PROJECTION and are never written by this class.
     */
    public static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
            KEY_MAIN_ID + " integer primary key autoincrement, " +
            KEY_VIEW_TYPE + " integer, " +
            KEY_AVATAR_URL + " text, " +
            KEY_DISPLAY_NAME + " text, " +
            KEY_DESCRIPTION + " text, " +
            KEY_SECTION + " text, " +
            KEY_SECTION_POSITION + " integer, " +
            KEY_LIST_POSITION + " integer, " +
            KEY_CONTACTDTO + " text, " +
            KEY_CONTACT_NAME + " text, " +
            KEY_CONTACT_PHONE + " text, " +
            "login_account bigint, " +
            "table_version integer" +
            "); ";

    public ContactUserCache() {
    }

    /**
     * Never returns null; for a null cursor the model keeps only its default field values. The
     * cursor must already be on a row, and its columns must line up with the _ positions.
     */
    public static ContactDisplayModual build(Cursor cursor) {
        ContactDisplayModual user = new ContactDisplayModual();
        if (cursor != null) {
            user.setViewType(cursor.getInt(_VIEW_TYPE));
            user.setAvatarUrl(cursor.getString(_AVATAR_URL));
            user.setDisplayName(cursor.getString(_DISPLAY_NAME));
            user.setDescription(cursor.getString(_DESCRIPTION));
            user.setSection(cursor.getString(_SECTION));
            user.setSectionPosition(cursor.getInt(_SECTION_POSITION));
            user.setListPosition(cursor.getInt(_LIST_POSITION));
            // The JSON was written as bytes, so it is read with getBlob and decoded with the
            // platform default charset, the same one getBytes used when saving. A row without
            // stored JSON leaves contactDTO unset.
            if (cursor.getBlob(_CONTACTDTO) != null && !Utils.isNullString(new String(cursor.getBlob(_CONTACTDTO)))) {
                user.setContactDTO(GsonHelper.fromJson(new String(cursor.getBlob(_CONTACTDTO)), ContactDTO.class));
            }
        }
        return user;
    }

    /**
     * Returns null when the cursor is null or the row has no stored JSON.
     */
    public static ContactDTO buildContactDto(Cursor cursor) {
        ContactDTO dto = null;
        if (cursor != null) {
            if (cursor.getBlob(_CONTACTDTO) != null && !Utils.isNullString(new String(cursor.getBlob(_CONTACTDTO)))) {
                dto = GsonHelper.fromJson(new String(cursor.getBlob(_CONTACTDTO)), ContactDTO.class);
            }
        }
        return dto;
    }


    /**
     * A null user gives an empty ContentValues. _id is left out so the autoincrement key assigns
     * it. Without a ContactDTO, the contactdto, contact_name and contact_phone columns are not
     * put, so they stay NULL and search's LIKE never matches that row.
     */
    public static ContentValues deConstructor(ContactDisplayModual user) {
        ContentValues values = new ContentValues();
        if (user != null) {
            values.put(KEY_VIEW_TYPE, user.getViewType());
            values.put(KEY_AVATAR_URL, user.getAvatarUrl());
            values.put(KEY_DISPLAY_NAME, user.getDisplayName());
            values.put(KEY_DESCRIPTION, user.getDescription());
            values.put(KEY_SECTION, user.getSection());
            values.put(KEY_SECTION_POSITION, user.getSectionPosition());
            values.put(KEY_LIST_POSITION, user.getListPosition());
            if (user.getContactDTO() != null) {
                values.put(KEY_CONTACTDTO, GsonHelper.toJson(user.getContactDTO()).getBytes());
                values.put(KEY_CONTACT_NAME, user.getContactDTO().getContactName());
                values.put(KEY_CONTACT_PHONE, user.getContactDTO().getContactPhone());
            }
        }
        return values;
    }

    /**
     * The lock is this class object, so it only orders saveAll calls made through this class.
     */
    public synchronized static void saveAll(Context context, List<ContactDisplayModual> contacts) {
        if (contacts != null) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues[] values = new ContentValues[contacts.size()];
            // Every model is converted before the delete, so an exception thrown while converting
            // leaves the old rows in place.
            for (int i = 0; i < contacts.size(); i++) {
                values[i] = deConstructor(contacts.get(i));
                ELog.v(ContactUserCache.class.getName(), "contacts[" + i + "] = " + contacts.get(i));
            }
            // A null selection removes every row, so the table then holds exactly this list: an
            // empty list leaves it empty, and a null list skips both steps.
            contentResolver.delete(CacheProvider.CacheUri.CONTENT_CONTACT_USER, null, null);
            contentResolver.bulkInsert(CacheProvider.CacheUri.CONTENT_CONTACT_USER, values);
        }
    }

    /**
     * Rows come back in the provider's default order because no sort order is given; a null or
     * empty cursor yields an empty list.
     */
    public static ArrayList<ContactDisplayModual> get(Context context) {
        ArrayList<ContactDisplayModual> contactList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CacheProvider.CacheUri.CONTENT_CONTACT_USER, PROJECTION, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactDisplayModual c = build(cursor);
                if (c != null) {
                    contactList.add(c);
                }
            }
        }
        Utils.close(cursor);
        return contactList;
    }

    /**
     * Rows without stored JSON are skipped, so the result can be shorter than the table.
     */
    public static ArrayList<ContactDTO> getContactDtoList(Context context) {
        ArrayList<ContactDTO> contactList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CacheProvider.CacheUri.CONTENT_CONTACT_USER, PROJECTION, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (cursor.getBlob(_CONTACTDTO) != null && !Utils.isNullString(new String(cursor.getBlob(_CONTACTDTO)))) {
                    contactList.add(GsonHelper.fromJson(new String(cursor.getBlob(_CONTACTDTO)), ContactDTO.class));
                }
            }
        }
        Utils.close(cursor);
        return contactList;
    }

    /**
     * Quotes in key are doubled and the key is wrapped in % signs for a substring match on name or
     * phone; for example, O'Neil becomes '%O''Neil%'. A % or _ inside key is left as is and acts
     * as a LIKE wildcard. A key rejected by Utils.isNullString returns an empty list without a
     * query.
     */
    public static List<ContactDisplayModual> search(Context context, String key) {
        List<ContactDisplayModual> contactList = new ArrayList<>();
        if (!Utils.isNullString(key)) {
            StringBuffer keysb = new StringBuffer("'%").append(key.replaceAll("'", "''")).append("%'");
            ContentResolver contentResolver = context.getContentResolver();
            String where = KEY_CONTACT_NAME + " LIKE " + keysb.toString()
                    + " OR " + KEY_CONTACT_PHONE + " LIKE " + keysb.toString();
            Cursor cursor = null;
            try {
                // The null projection asks for all columns, while build reads by fixed position.
                cursor = contentResolver.query(CacheProvider.CacheUri.CONTENT_CONTACT_USER, null, where, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ContactDisplayModual c = build(cursor);
                        if (c != null) {
                            contactList.add(c);
                        }
                    }
                }
            } finally {
                Utils.close(cursor);
            }
        }
        return contactList;
    }
}
