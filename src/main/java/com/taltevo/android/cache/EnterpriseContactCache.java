/*
 * Caches enterprise contacts in the provider table at CacheProvider.CacheUri.ENTITY_CONTACTS, with
 * each batch tagged by an integer cache key that EnterpriseContact.cacheKeyGenerator derives from
 * a parameter id. update wraps each EnterpriseContactDTO into an EnterpriseContact carrying its
 * pinyin and an initial letter. It hands a TreeMap of those letter sections to
 * EnterpriseContactMapCache, then sends the rows to the provider's "function_cache" call along
 * with a "cache_key = n" selection. get reads one key's rows back through build, and search
 * matches display name or pinyin across every key. One static pinyin output format is shared by
 * every wrap call.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseContact;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class EnterpriseContactCache {

    public static final String TABLE_NAME = "table_contact_cache";

    public static final String KEY_MAIN_ID = "_id";
    public static final String KEY_CACHE_KEY = "cache_key";
    public static final String KEY_FIRST_SPELL = "first_spell";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_RELATION = "relatiion";
    public static final String KEY_USERNAME_PINYIN = "username_pinyin";
    public static final String KEY_CONTACT_DTO = "contact_dto";


    /**
     * Positions within PROJECTION, which build reads by. The CREATE TABLE order differs, since it
     * puts username_pinyin before display_name, so these positions only line up for a cursor
     * queried with PROJECTION.
     */
    public static final int _MAIN_ID = 0;
    public static final int _CACHE_KEY = 1;
    public static final int _FIRST_SPELL = 2;
    public static final int _DISPLAY_NAME = 3;
    public static final int _DESCRIPTION = 4;
    public static final int _RELATION = 5;
    public static final int _USERNAME_PINYIN = 6;
    public static final int _CONTACT_DTO = 7;



    public static final String[] PROJECTION = new String[]{
            KEY_MAIN_ID,
            KEY_CACHE_KEY,
            KEY_FIRST_SPELL,
            KEY_DISPLAY_NAME,
            KEY_DESCRIPTION,
            KEY_RELATION,
            KEY_USERNAME_PINYIN,
            KEY_CONTACT_DTO
    };

    public static final String SQL_CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NAME +
            "(" +
            KEY_MAIN_ID + " integer primary key autoincrement, " +
            KEY_CACHE_KEY + " integer, " +
            KEY_FIRST_SPELL + " text, " +
            KEY_USERNAME_PINYIN + " text, " +
            KEY_DISPLAY_NAME + " text, " +
            KEY_DESCRIPTION + " text, " +
            KEY_RELATION + " text, " +
            KEY_CONTACT_DTO + " text, " +
            "login_account bigint, " +
            "table_version integer" +
            "); ";

    /**
     * Set up once when the class loads, before any wrap call: lowercase output with no tone marks.
     */
    private static HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
    static {
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }


    /**
     * Stores the cacheKey argument rather than the item's own key, and saves the DTO as a JSON
     * string. A null item gives an empty ContentValues.
     */
    private static ContentValues toContentValues(int cacheKey, EnterpriseContact item) {

        ContentValues contentValues = new ContentValues();
        if (item != null) {
            contentValues.put(KEY_CACHE_KEY, cacheKey);
            contentValues.put(KEY_CONTACT_DTO, GsonHelper.toJson(item.getDto()));
            contentValues.put(KEY_FIRST_SPELL, item.getFirstSpell());
            contentValues.put(KEY_USERNAME_PINYIN, item.getUserNamePinYin());
            contentValues.put(KEY_DISPLAY_NAME, item.getDisplayName());
            contentValues.put(KEY_DESCRIPTION, item.getDescription());
            contentValues.put(KEY_RELATION, item.getRelation());
        }
        return contentValues;
    }

    /**
     * Never returns null. The DTO is parsed with a new Gson only when the stored JSON passes
     * Utils.isNullString.
     */
    public static EnterpriseContact build(Cursor cursor) {
        EnterpriseContact item = new EnterpriseContact();
        if (cursor != null) {
            item.setCacheKey(cursor.getInt(_CACHE_KEY));
            item.setFirstSpell(cursor.getString(_FIRST_SPELL));
            item.setUserNamePinYin(cursor.getString(_USERNAME_PINYIN));
            item.setDisplayName(cursor.getString(_DISPLAY_NAME));
            item.setDescription(cursor.getString(_DESCRIPTION));
            item.setRelation(cursor.getString(_RELATION));
            if (!Utils.isNullString(cursor.getString(_CONTACT_DTO))) {
                item.setDto(GsonHelper.newGson().fromJson(cursor.getString(_CONTACT_DTO), EnterpriseContactDTO.class));
            }
        }
        return item;
    }

    /**
     * Selects only rows whose cache_key equals the generated key for paramId. A null context or no
     * matching rows gives an empty list, and the cursor is closed in finally even if build throws.
     */
    public static List<EnterpriseContact> get(Context context, Byte paramType, long paramId) {
        List<EnterpriseContact> list = new ArrayList<EnterpriseContact>();
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;
            StringBuffer selection = new StringBuffer();
            String result = "cache_key = " + EnterpriseContact.cacheKeyGenerator(paramId);
            selection.append(result);
            try {
                cursor = contentResolver.query(CacheProvider.CacheUri.ENTITY_CONTACTS, PROJECTION, selection.toString(), null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(build(cursor));
                    }
                }
            } finally {
                Utils.close(cursor);
            }
        }
        return list;
    }

    /**
     * The map cache is updated before the provider call. TreeMap keeps sections sorted by their
     * key string, so "" comes before "#", and "#" (0x23) comes before "A" (0x41). Contacts inside
     * a section keep their input order.
     */
    public synchronized static void update(Context context, long paramId, List<EnterpriseContactDTO> enterpriseContactDTOs) {
        if (context != null) {
            int cacheKey = EnterpriseContact.cacheKeyGenerator(paramId);
            // A null or empty list clears both the map cache and the table rows for this key, then
            // returns.
            if (enterpriseContactDTOs == null || enterpriseContactDTOs.size() == 0) {
                EnterpriseContactMapCache.update(context, cacheKey, null);
                delete(context, cacheKey);
                return;
            }

            List<ContentValues> valueList = new ArrayList<ContentValues>();
            EnterpriseContact contact;
            //声明TreeMap<K,V>
            Map<String, ArrayList<EnterpriseContact>> usersSectionsDict = new TreeMap<String, ArrayList<EnterpriseContact>>();
            for (EnterpriseContactDTO dto: enterpriseContactDTOs) {
                contact = wrap(cacheKey, dto);
                if (contact != null) {
                    valueList.add(toContentValues(cacheKey, contact));

                    // A contact whose name fails Utils.isNullString has an empty first spell and
                    // lands in the "" section.
                    if (!usersSectionsDict.containsKey(contact.getFirstSpell())) {
                        usersSectionsDict.put(contact.getFirstSpell(), new ArrayList<EnterpriseContact>());
                    }
                    usersSectionsDict.get(contact.getFirstSpell()).add(contact);
                }
            }
            EnterpriseContactMapCache.update(context, cacheKey, usersSectionsDict);

            // If every DTO was null, valueList is empty and no provider call is made. The map
            // cache has already been set to an empty map by then.
            if (valueList != null && valueList.size() > 0) {
                // The pre-sized array is filled in place by toArray.
                ContentValues[] values = new ContentValues[valueList.size()];
                Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.ENTITY_CONTACTS, "cache_key = " + cacheKey, null, valueList.toArray(values));
                context.getContentResolver().call(CacheProvider.CacheUri.ENTITY_CONTACTS, "function_cache", null, bundle);
            }
        }
    }

    /**
     * Removes every row stored under this one cache key.
     */
    public static void delete(Context context, int cacheKey) {
        ContentResolver contentResolver = context.getContentResolver();
        String where = "cache_key = " + cacheKey;
        contentResolver.delete(CacheProvider.CacheUri.ENTITY_CONTACTS, where, null);
    }

    /**
     * Null DTOs are dropped, so the list can be shorter than dtos.
     */
    public static List<EnterpriseContact> wrap(int cacheKey, List<EnterpriseContactDTO> dtos) {
        List<EnterpriseContact> list = new ArrayList<EnterpriseContact>();
        if (dtos != null) {
            for (EnterpriseContactDTO dto : dtos) {
                EnterpriseContact contact = wrap(cacheKey, dto);
                if (contact != null) {
                    list.add(contact);
                }
            }
        }
        return list;
    }

    /**
     * A null dto gives null. The name becomes pinyin with an empty separator, its first character
     * is upper-cased, and anything outside A–Z becomes "#". For example, pinyin "wangwei" gives
     * "W" and pinyin starting with "1" gives "#". If the pinyin library throws, both values keep
     * their last assignment.
     */
    public static EnterpriseContact wrap(int cacheKey, EnterpriseContactDTO dto) {
        EnterpriseContact item = null;
        if (dto != null) {
            item = new EnterpriseContact();
            item.setCacheKey(cacheKey);
            item.setDto(dto);

            String pinYin = "", firstW = "";
            try {
                if (!Utils.isNullString(dto.getName())) {
                    pinYin = PinyinHelper.toHanyuPinyinString(dto.getName(),
                            hanYuPinOutputFormat, "");
                    if (Utils.isNullString(pinYin)) {
                        // An empty pinyin result becomes "#", which then fails the letter test
                        // below and stays "#".
                        pinYin = "#";
                    }
                    firstW = pinYin.toUpperCase().substring(0, 1);
                    char w = firstW.charAt(0);
                    if (!((w >= 'a' && w <= 'z') || (w >= 'A' && w <= 'Z'))) {
                        firstW = "#";
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }

            item.setFirstSpell(firstW);
            item.setUserNamePinYin(pinYin);

            // A name that fails Utils.isNullString, or that equals "null" in any case, is shown as
            // an empty string.
            item.setDisplayName(Utils.isNullString(dto.getName()) ? "" : dto.getName().equalsIgnoreCase("null") ? "" : dto.getName());

        }
        return item;
    }

    /**
     * Matches the key as a substring of display_name or of username_pinyin, which wrap stored
     * lowercase with no separators, so a plain pinyin fragment can find a name. There is no
     * cache_key filter. Only the DTOs are returned, and an empty key returns an empty list without
     * a query.
     */
    public static List<EnterpriseContactDTO> search(Context context, String key) {
        List<EnterpriseContactDTO> list = new ArrayList<EnterpriseContactDTO>();
        if (!Utils.isNullString(key)) {
            StringBuffer keysb = new StringBuffer("'%").append(key.replaceAll("'", "''")).append("%'");
            ContentResolver contentResolver = context.getContentResolver();
            String where = KEY_DISPLAY_NAME + " LIKE " + keysb.toString()
                    + " OR " + KEY_USERNAME_PINYIN + " LIKE " + keysb.toString();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(CacheProvider.CacheUri.ENTITY_CONTACTS, null, where, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        EnterpriseContact c = build(cursor);
                        if (c != null) {
                            list.add(c.getDto());
                        }
                    }
                }
            } finally {
                Utils.close(cursor);
            }
        }
        return list;
    }
}
