/*
 * Caches neighbor users per owner through a content provider, keyed by an int built from a type
 * byte and an id. update turns each DTO into a NeighborUser via wrap, deriving the pinyin, a
 * first-letter group and a display name. It groups the users by first letter into a sorted map for
 * NeighborUsersMapCache, then sends every row to the provider in one call along with a filter on
 * the key. A null or empty list instead clears the map entry and deletes the rows for that key.
 * get and getNeighborUserDtoList read rows back by the same key through build, which reads columns
 * by their position in PROJECTION.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.neighbors.model.NeighborUser;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.family.NeighborUserDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class NeighborUsersCache {
	private static final String TAG = NeighborUsersCache.class.getName();

	// NeighborUsers
	public static final String TABLE_NAME = "table_neighbor_users";
	public static final String KEY_MAIN_ID = "_id";
	public static final String KEY_CACHE_KEY = "cache_key";
	public static final String KEY_FIRST_SPELL = "first_spell";
	public static final String KEY_DISPLAY_NAME = "display_name";
	public static final String KEY_DESCRIPTION = "description";
	/**
	 * This literal is the real column name, shared by CREATE_TABLE, PROJECTION and the
	 * ContentValues keys, so all three must keep the same spelling.
	 */
	public static final String KEY_RELATION = "relatiion";
	public static final String KEY_USERNAME_PINYIN = "username_pinyin";

	public static final String KEY_NEIGHBOR_USER = "neighbor_user";

	/**
	 * These indexes follow the order of PROJECTION, not CREATE_TABLE: username_pinyin is the
	 * fourth table column but index 6 here. build reads by these indexes, so reordering PROJECTION
	 * means renumbering them.
	 */
	public static final int _MAIN_ID = 0;
	public static final int _CACHE_KEY= 1;
	public static final int _FIRST_SPELL= 2;
	public static final int _DISPLAY_NAME= 3;
	public static final int _DESCRIPTION= 4;
	public static final int _RELATION = 5;
	public static final int _USERNAME_PINYIN = 6;
	public static final int _NEIGHBOR_USER = 7;

	/**
	 * The login_account and table_version columns are declared but are never written or projected
	 * in this class.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE if not exists "+TABLE_NAME
			+ "("
			+ KEY_MAIN_ID+" integer primary key autoincrement, "
			+ KEY_CACHE_KEY+" integer, "
			+ KEY_FIRST_SPELL + " text, "
			+ KEY_USERNAME_PINYIN + " text, "
			+ KEY_DISPLAY_NAME + " text, "
			+ KEY_DESCRIPTION + " text, "
			+ KEY_RELATION + " text, "

			+ KEY_NEIGHBOR_USER + " text, "

			+ "login_account bigint, "
			+ "table_version integer"

			+"); ";
	
	/**
	 * The order here is the order that the index constants above and build depend on.
	 */
	public static final String[] PROJECTION = {KEY_MAIN_ID, KEY_CACHE_KEY, KEY_FIRST_SPELL,
		KEY_DISPLAY_NAME, KEY_DESCRIPTION, KEY_RELATION, KEY_USERNAME_PINYIN, KEY_NEIGHBOR_USER};
	
	/**
	 * 返回拼音以及音调格式
	 */
	private static HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
	static {
        //UPPERCASE：大写  (ZHONG)  
        //LOWERCASE：小写  (zhong)  
		hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //WITHOUT_TONE：无音标  (zhong)  
		//WITH_TONE_NUMBER：1-4数字表示英标  (zhong4)  
		//WITH_TONE_MARK：直接用音标符（必须WITH_U_UNICODE或WITH_V_UNICODE）  (zhòng) 
		hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}
	

	/**
	 * Fills only the cache key, the JSON and the first spell; a null DTO yields empty values. A
	 * null paramType throws on byteValue.
	 */
	private static ContentValues toContentValues(Byte paramType, long paramId, NeighborUserDTO neighborUserDTO) {
		ContentValues contentValues = new ContentValues();

		String first_spell = "";
		int mapKey = NeighborUser.cacheKeyGenerator(paramType.byteValue(), paramId);
		if (neighborUserDTO != null) {
			contentValues.put(KEY_CACHE_KEY, mapKey);
			contentValues.put(KEY_NEIGHBOR_USER, GsonHelper.toJson(neighborUserDTO));
			
			try {  
				String pinyin = neighborUserDTO.getUserName();
				if(!Utils.isNullString(neighborUserDTO.getUserName())) {
					// The format set in the static block gives lowercase pinyin without tones, and
					// the "" separator joins the syllables with nothing between them.
					pinyin = PinyinHelper.toHanyuPinyinString(neighborUserDTO.getUserName(), hanYuPinOutputFormat, "");
                    if(Utils.isNullString(pinyin)) {
                        pinyin = "#";
                    }
                    // The "#" fallback guarantees a non-empty string, so substring(0,1) cannot go
                    // out of range.
                    first_spell = pinyin.toUpperCase().substring(0,1);
                    
                    //判断是不是字母，如果不是则为 #
                    //否则保持原值
                    char tempC = first_spell.charAt(0);
                    // Since the pinyin was uppercased, only A–Z keep their value; a digit or
                    // symbol such as '7' becomes "#".
                    if(tempC >= 'A' && tempC <= 'Z' 
                    		|| tempC >= 'a' && tempC <= 'z') {
                    } else {
                    	first_spell = "#";
                    }
				}  
            } catch (BadHanyuPinyinOutputFormatCombination e) {  
            	
                // On this exception first_spell stays "" and is still stored below.
                e.printStackTrace();  
            }  
			contentValues.put(KEY_FIRST_SPELL, first_spell);
			
		}
		return contentValues;
	}
	/**
	 * Stores every derived column from an already wrapped user; the mapKey argument is written,
	 * not the user's own cache key.
	 */
	private static ContentValues toContentValues(int mapKey, NeighborUser neighborUser) {
		ContentValues contentValues = new ContentValues();

		if (neighborUser != null) {
			contentValues.put(KEY_CACHE_KEY, mapKey);
			contentValues.put(KEY_NEIGHBOR_USER, GsonHelper.toJson(neighborUser.getNeighborUserDTO()));
			contentValues.put(KEY_FIRST_SPELL, neighborUser.getFirstSpell());
			contentValues.put(KEY_USERNAME_PINYIN, neighborUser.getUserNamePinYin());
			contentValues.put(KEY_DISPLAY_NAME, neighborUser.getDisplayName());
			contentValues.put(KEY_DESCRIPTION, neighborUser.getDescription());
			contentValues.put(KEY_RELATION, neighborUser.getRelation());
			
		}
		return contentValues;
	}

	/**
	 * The cursor must be positioned on a row laid out as PROJECTION. A null cursor gives an empty
	 * NeighborUser, and an empty JSON column leaves the DTO unset.
	 */
	public static NeighborUser build(Cursor cursor) {
		NeighborUser neighborUser = new NeighborUser();
		if (cursor != null) {
			neighborUser.setCacheKey(cursor.getInt(_CACHE_KEY));
			neighborUser.setFirstSpell(cursor.getString(_FIRST_SPELL));
			neighborUser.setUserNamePinYin(cursor.getString(_USERNAME_PINYIN));
			neighborUser.setDisplayName(cursor.getString(_DISPLAY_NAME));
			neighborUser.setDescription(cursor.getString(_DESCRIPTION));
			neighborUser.setRelation(cursor.getString(_RELATION));
			
			String strJson = cursor.getString(_NEIGHBOR_USER);
			if (!Utils.isNullString(strJson)) {
				NeighborUserDTO rs = GsonHelper.newGson().fromJson(strJson, NeighborUserDTO.class);
				neighborUser.setNeighborUserDTO(rs);
			}
		}
		return neighborUser;
	}

	
	/**
	 * Returns an empty list for a null context. The key is an int concatenated into the filter, so
	 * no selection arguments are needed. The finally block closes the cursor even if build throws.
	 */
	public static List<NeighborUser> get(Context context, Byte paramType, long paramId) {
		List<NeighborUser> list = new ArrayList<>();
		if (context != null) {
			ContentResolver contentResolver = context.getContentResolver();
			int mapKey = NeighborUser.cacheKeyGenerator(paramType.byteValue(), paramId);

			Cursor cursor = null;
			String where = KEY_CACHE_KEY+" = "+mapKey;
			try {
				cursor = contentResolver.query(CacheProvider.CacheUri.CONTENT_NEIGHBOR_USERS, PROJECTION, where, null, null);
				if (cursor != null) {
					NeighborUser scope = null;
					while (cursor.moveToNext()) {
						scope = build(cursor);
						list.add(scope);
					}
				}
			} finally {
				Utils.close(cursor);
			}
		}
		return list;
	}

    /**
     * Same query as get, but only DTOs are returned, so rows whose JSON column was empty are left
     * out.
     */
    public static List<NeighborUserDTO> getNeighborUserDtoList(Context context, Byte paramType, long paramId) {
        List<NeighborUserDTO> list = new ArrayList<>();
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            int mapKey = NeighborUser.cacheKeyGenerator(paramType.byteValue(), paramId);

            Cursor cursor = null;
            String where = KEY_CACHE_KEY+" = "+mapKey;
            try {
                cursor = contentResolver.query(CacheProvider.CacheUri.CONTENT_NEIGHBOR_USERS, PROJECTION, where, null, null);
                if (cursor != null) {
                    NeighborUser scope = null;
                    while (cursor.moveToNext()) {
                        scope = build(cursor);
                        if(scope != null && scope.getNeighborUserDTO() != null) {
                            list.add(scope.getNeighborUserDTO());
                        }
                    }
                }
            } finally {
                Utils.close(cursor);
            }
        }
        return list;
    }
	
	/**
	 * Synchronized on the class, so two updates in this process cannot interleave their map-cache
	 * and row writes.
	 */
	public static synchronized void update(Context context, Byte paramType, 
			long paramId, List<NeighborUserDTO> neighborUserDTOList) {
		if (context != null) {
			int mapKey = NeighborUser.cacheKeyGenerator(paramType.byteValue(), paramId);
			
			if(neighborUserDTOList != null && neighborUserDTOList.size() != 0) {
				List<ContentValues> contentValuesList = new ArrayList<>();

				//处理通讯录结构
				NeighborUser neighborUser = null;
				String firstSpell = "";
				// TreeMap sorts groups by key string: "" (blank name or pinyin error) comes first,
				// then "#" (char 35), then "A" (65) to "Z".
				Map<String, ArrayList<NeighborUser>> neighborUsersMap = new TreeMap<>();

				for(NeighborUserDTO item: neighborUserDTOList) {
					neighborUser = wrap(mapKey, item);
					if(neighborUser != null) {
						contentValuesList.add(toContentValues(mapKey, neighborUser));

						// The first spell may be "" here, which becomes its own group key.
						firstSpell = neighborUser.getFirstSpell();
						if (!neighborUsersMap.containsKey(firstSpell)) {
							neighborUsersMap.put(firstSpell, new ArrayList<NeighborUser>());
						}
						neighborUsersMap.get(firstSpell).add(neighborUser);
					}
				}

				//写入
				NeighborUsersMapCache.update(context, mapKey, neighborUsersMap);
				
				// The list is empty only when every DTO was null; the map cache has still been
				// given an empty map above, but no provider call is made.
				if (contentValuesList != null && contentValuesList.size() > 0) {
					ContentValues[] cvs = new ContentValues[contentValuesList.size()];
					// CacheUtil packs the URI, the key filter and all rows into a Bundle, and the
					// provider's "function_cache" method receives them in a single call.
					Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.CONTENT_NEIGHBOR_USERS, 
							KEY_CACHE_KEY+" = "+mapKey, null, contentValuesList.toArray(cvs));
					context.getContentResolver().call(CacheProvider.CacheUri.CONTENT_NEIGHBOR_USERS, 
							"function_cache", null, bundle);
				}
			}else {
				//列表为空时直接写入 NULL
				NeighborUsersMapCache.update(context, mapKey, null);

				//删除老数据
				delete(context, mapKey);
			}
		}
	}
	/**
	 * Needs a non-null context, since it is used without a check. Removes every row with this key.
	 */
	public static void delete(Context context, int mapKey) {

		ContentResolver contentResolver = context.getContentResolver();
		
		/**删除老数据 */
		String where = KEY_CACHE_KEY+" = "+mapKey;
		contentResolver.delete(CacheProvider.CacheUri.CONTENT_NEIGHBOR_USERS, where, null);
	}



	/**
	 * A null list gives an empty list; null entries are skipped and the input order is kept.
	 */
	public static List<NeighborUser> wrap(int mapKey, List<NeighborUserDTO> neighborUserDTOs) {
		List<NeighborUser> contactList = new ArrayList<NeighborUser>();
		if(neighborUserDTOs != null){
			for(NeighborUserDTO neighborUserDTO : neighborUserDTOs){
				NeighborUser neighborUser = wrap(mapKey, neighborUserDTO);
				if(neighborUser != null)
					contactList.add(neighborUser);
			}
		}
		return contactList;
	}



	/**
	 * Returns null only for a null DTO. Otherwise the pinyin and first spell are derived exactly
	 * as in the first toContentValues, and both stay "" for a blank user name.
	 */
	public static NeighborUser wrap(int mapKey, NeighborUserDTO neighborUserDTO){
		NeighborUser neighborUser = null;
		if(neighborUserDTO == null)
			return neighborUser;
		neighborUser = new NeighborUser();
		neighborUser.setCacheKey(mapKey);
		neighborUser.setNeighborUserDTO(neighborUserDTO);
		String firstSpell = "";
		String pinyin = "";
		try {
			if (!Utils.isNullString(neighborUserDTO.getUserName())) {
				// The full pinyin is kept as userNamePinYin; if conversion returns nothing it
				// becomes "#", so the name is never stored without a value.
				pinyin = PinyinHelper.toHanyuPinyinString(neighborUserDTO.getUserName(), hanYuPinOutputFormat, "");
				if (Utils.isNullString(pinyin)) {
					pinyin = "#";
				}
				firstSpell = pinyin.toUpperCase().substring(0, 1);

				//判断是不是字母，如果不是则为 #
				//否则保持原值
				char tempC = firstSpell.charAt(0);
				if (tempC >= 'A' && tempC <= 'Z'
						|| tempC >= 'a' && tempC <= 'z') {
				} else {
					firstSpell = "#";
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {

			// The exception is only printed; firstSpell keeps "" and pinyin keeps whatever value
			// it held when the exception was thrown.
			e.printStackTrace();
		}
		neighborUser.setFirstSpell(firstSpell);
		neighborUser.setUserNamePinYin(pinyin);

		// The literal string "null", in any case, is shown as an empty name, although its pinyin
		// was already computed above.
		String userName = "";
		if(Utils.isNullString(neighborUserDTO.getUserName())){
			userName = "";
		}else if(neighborUserDTO.getUserName().equalsIgnoreCase("null")){
			userName = "";
		}else{
			userName = neighborUserDTO.getUserName();
		}

		// Occupation is appended in parentheses: "Li" with "Doctor" gives "Li(Doctor)", and "null"
		// with "Cook" gives "(Cook)".
		if(Utils.isNullString(neighborUserDTO.getOccupation())){
			neighborUser.setDisplayName(userName);
		}else{
			neighborUser.setDisplayName(userName + "(" +neighborUserDTO.getOccupation() + ")");
		}
		return neighborUser;
	}

}
