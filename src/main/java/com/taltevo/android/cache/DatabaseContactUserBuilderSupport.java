/*
 * Converts ContactDTO objects to and from rows of the provider table at
 * CacheProvider.CacheUri.CONTENT_CONTACT_USER, the same URI ContactUserCache writes to. Cursor
 * columns are looked up by name with getColumnIndex, so their order does not matter. deConstructor
 * turns a DTO into ContentValues, and saveAll replaces every row with a converted list.
 * queryContactUserList, queryContactUserFamilyList and search read rows back through
 * buildContactUserBean or buildFamliyBean. The family-related columns below the divider are filled
 * from the contact's own avatar and username.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.user.ContactDTO;
import com.taltevo.rest.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class DatabaseContactUserBuilderSupport {


    public static final String KEY_MAIN_ID              = "_id";

    public static final String KEY_ID                   = "id";

    public static final String KEY_CREATE_TIME        = "create_time";

    public static final String KEY_USER_ID            = "user_id";

    public static final String KEY_PAGE_NUM           = "page_num";

    /**
     * 通讯录成员id
     */
    public static final String KEY_CONTACT_ID         = "contact_id";

    /**
     * 通讯录成员头像
     */
    public static final String KEY_CONTACT_AVATAR     = "contact_avatar";

    /**
     * 通讯录成员姓名
     */
    public static final String KEY_CONTACT_NAME       = "contact_name";

    /**
     * 通讯录成员电话
     */
    public static final String KEY_CONTACT_PHONE      = "contact_phone";

    /**
     * 通讯录成员Eh姓名
     */
    public static final String KEY_EH_USERNAME        = "eh_username";

    /**
     * 通讯录成员所属小区
     */
    public static final String KEY_COMMUNITY_NAME     = "community_name";


///////////////////////////////////////////////家庭关联结构/////////////////////////////

    public static final String KEY_NE_NAME       = "ne_name";
    public static final String KEY_NE_ID         = "ne_id";
    public static final String KEY_NICK_NAME         = "nick_name";
    public static final String KEY_NE_AVATAR     = "ne_avatar";
    public static final String KEY_DISPLAYNAME   = "display_name";
    /**
     * Used here only as the sort column in queryContactUserList.
     */
    public static final String KEY_DISPLAYNAME_PINYIN   = "display_name_pinyin";


    /**
     * Never returns null; a null cursor yields an empty ContactDTO. Every column read here must
     * exist in the cursor, because getColumnIndex returns -1 for a missing name. Only the contact
     * fields, Eh username and community name end up on the returned object.
     */
    public static ContactDTO buildContactUserBean(Cursor cursor) {
        ContactDTO user = new ContactDTO();
        if (cursor != null) {
            user.setId(cursor.getLong(cursor.getColumnIndex(KEY_ID)));
            user.setCreateTime(cursor.getLong(cursor.getColumnIndex(KEY_CREATE_TIME)));
            user.setContactId(cursor.getLong(cursor.getColumnIndex(KEY_CONTACT_ID)));
            user.setContactAvatar(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_AVATAR)));
            user.setContactName(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_NAME)));
            user.setContactPhone(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_PHONE)));

            user.setEhUsername(cursor.getString(cursor.getColumnIndex(KEY_EH_USERNAME)));
            user.setCommunityName(cursor.getString(cursor.getColumnIndex(KEY_COMMUNITY_NAME)));

            cursor.getString(cursor.getColumnIndex(KEY_NE_NAME));
            FamilyDTO familyDTO = new FamilyDTO();
            familyDTO.setId(cursor.getLong(cursor.getColumnIndex(KEY_NE_ID)));
            familyDTO.setAvatarUri(cursor.getString(cursor.getColumnIndex(KEY_NE_AVATAR)));
        }
        return user;
    }

    /**
     * The cursor is not checked for null and must already be on a row. The returned FamilyDTO
     * carries only an id from ne_id and an avatar URI from ne_avatar.
     */
    public static FamilyDTO buildFamliyBean(Cursor cursor) {
        FamilyDTO user = new FamilyDTO();

        cursor.getString(cursor.getColumnIndex(KEY_NE_NAME));
        FamilyDTO familyDTO = new FamilyDTO();
        familyDTO.setId(cursor.getLong(cursor.getColumnIndex(KEY_NE_ID)));
        familyDTO.setAvatarUri(cursor.getString(cursor.getColumnIndex(KEY_NE_AVATAR)));

        UserInfo UserDTO = new UserInfo();
        UserDTO.setNickName(cursor.getString(cursor.getColumnIndex(KEY_NICK_NAME)));
        UserDTO.setAccountName(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_NAME)));
        UserDTO.setAvatarUrl(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_AVATAR)));

        return familyDTO;
    }



    /**
     * A null DTO gives an empty ContentValues. _id is not put, so the table's own key is assigned
     * on insert.
     */
    public static ContentValues deConstructor(ContactDTO contactDTO) {
        HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        ContentValues values = new ContentValues();
        if (contactDTO != null) {
            values.put(KEY_ID, contactDTO.getId());

            values.put(KEY_CREATE_TIME, contactDTO.getCreateTime());
            values.put(KEY_CONTACT_ID, contactDTO.getContactId());
            values.put(KEY_CONTACT_AVATAR, contactDTO.getContactAvatar());
            values.put(KEY_CONTACT_NAME, contactDTO.getContactName());
            values.put(KEY_CONTACT_PHONE, contactDTO.getContactPhone());

            // user_id receives the same value as id, taken from getId.
            values.put(KEY_USER_ID, contactDTO.getId());
            values.put(KEY_EH_USERNAME, contactDTO.getEhUsername());
            values.put(KEY_COMMUNITY_NAME, contactDTO.getCommunityName());

            // ne_avatar repeats the contact avatar, and ne_name repeats the Eh username.
            values.put(KEY_NE_AVATAR, contactDTO.getContactAvatar());
            values.put(KEY_NE_NAME, contactDTO.getEhUsername());
        }
        return values;
    }

    /**
     * Converts the whole list first, then deletes every row and bulk-inserts the new ones, so the
     * table ends up holding only this list. A null list leaves the table untouched. The lock is
     * this class object, so it does not order writes made through ContactUserCache to the same
     * URI.
     */
    public synchronized static void saveAll(Context context, List<ContactDTO> contactDTOs) {
        if (contactDTOs != null) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues[] values = new ContentValues[contactDTOs.size()];
            for (int i = 0; i < contactDTOs.size(); i++) {
                values[i] = deConstructor(contactDTOs.get(i));
                ELog.v(DatabaseContactUserBuilderSupport.class.getName(), "contacts = " + contactDTOs);
            }

            contentResolver.delete(CacheProvider.CacheUri.CONTENT_CONTACT_USER, null, null);
            contentResolver.bulkInsert(CacheProvider.CacheUri.CONTENT_CONTACT_USER, values);
        }
    }

    /**
     * All columns are requested and sorted by display_name_pinyin; a null or empty cursor yields
     * an empty list.
     */
    public static List<ContactDTO> queryContactUserList(Context context) {
        List<ContactDTO> contactList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CacheProvider.CacheUri.CONTENT_CONTACT_USER, null, null,null, KEY_DISPLAYNAME_PINYIN);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactDTO c = buildContactUserBean(cursor);
                if (c != null) {
                    contactList.add(c);
                }
            }
        }
        Utils.close(cursor);
        return contactList;
    }

    /**
     * neighbor family data
     * @param context
     * @param orderBy sort order of the query
     * @return
     */
    public static List<FamilyDTO> queryContactUserFamilyList(Context context, final String orderBy) {
        // orderBy is passed through unchanged as the query's sort order, so a null value leaves
        // the provider's default order.
        List<FamilyDTO> familyDTOs = new ArrayList<FamilyDTO>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CacheProvider.CacheUri.CONTENT_CONTACT_USER, null,null,null, orderBy);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                FamilyDTO f = buildFamliyBean(cursor);
                if (f != null) {
                    familyDTOs.add(f);
                }
            }
        }
        Utils.close(cursor);
        return familyDTOs;
    }

    /**
     * Uses the same quoting and %key% substring match as ContactUserCache.search, on contact_name
     * or contact_phone. Rows are built by column name, and an empty key returns an empty list
     * without a query.
     */
    public static List<ContactDTO> search(Context context, String key) {
        List<ContactDTO> contactList = new ArrayList<ContactDTO>();
        if (!Utils.isNullString(key)) {
            StringBuffer keysb = new StringBuffer("'%").append(key.replaceAll("'", "''")).append("%'");
            ContentResolver contentResolver = context.getContentResolver();
            String where = KEY_CONTACT_NAME + " LIKE " + keysb.toString()
                    + " OR " + KEY_CONTACT_PHONE + " LIKE " + keysb.toString();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(CacheProvider.CacheUri.CONTENT_CONTACT_USER, null, where, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ContactDTO c = buildContactUserBean(cursor);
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
