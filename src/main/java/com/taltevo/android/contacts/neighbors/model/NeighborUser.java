/*
 * A serializable, sortable model for one neighbor in an alphabetical list, pairing the server's
 * NeighborUserDTO with display text, an initial letter and a pinyin spelling. compareTo orders
 * users first by initial letter with "#" last, then by pinyin, and always returns -1, 0 or 1.
 * setFirstSpell turns a missing initial into "#", so such users land in that trailing group.
 * cacheKeyGenerator derives an int key from a type and an id. The fields are public, so writing
 * them directly skips the setter's "#" fallback.
 */
package com.taltevo.android.contacts.neighbors.model;

import com.taltevo.android.tools.Utils;
import com.taltevo.rest.family.NeighborUserDTO;

import java.io.Serializable;

public class NeighborUser  implements Serializable, Comparable<NeighborUser> {
    public int cacheKey;  //paramType + paramId 的哈希键值
    public String firstSpell;  // 首字母
    public String userNamePinYin;
    public String displayName;  //  显示的名字
    public String description;
    public String relation; //关系
    public NeighborUserDTO neighborUserDTO;

    public int getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(int cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    /**
     * Any value Utils.isNullString flags is stored as "#" instead, the group compareTo places
     * after every letter.
     */
    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
        if(Utils.isNullString(firstSpell)){
            this.firstSpell = "#";
        }
    }
    public String getUserNamePinYin() {
        return userNamePinYin;
    }

    public void setUserNamePinYin(String userNamePinYin) {
        this.userNamePinYin = userNamePinYin;
    }
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public NeighborUserDTO getNeighborUserDTO() {
        return neighborUserDTO;
    }

    public void setNeighborUserDTO(NeighborUserDTO neighborUserDTO) {
        this.neighborUserDTO = neighborUserDTO;
    }

    /**
     * Hashes the text "paramType=<type>&paramId=<id>", e.g. type 1, id 42 gives
     * "paramType=1&paramId=42". Different pairs can share a hash, so the key is not unique.
     */
    public static int cacheKeyGenerator(int paramType, long paramId){
        String key = String.format("paramType=%s&paramId=%s", paramType, paramId);
        return key.hashCode();
    }

    /**
     * 比较函数  //  实现排序用
     * @param anotherNeighborUser
     */
    @Override
    public int compareTo(NeighborUser anotherNeighborUser) {
        int result = 0;
        // When either side has no initial, or the other user is null, the pair counts as equal.
        // The public field can still hold null despite setFirstSpell.
        if(Utils.isNullString(this.getFirstSpell()) || anotherNeighborUser == null || Utils.isNullString(anotherNeighborUser.getFirstSpell())){
            return 0;
        }
        if(this.getFirstSpell().equals(anotherNeighborUser.getFirstSpell())){
            // Within the same letter, a user without pinyin sorts before one that has it; two
            // without pinyin count as equal.
            if(Utils.isNullString(this.getUserNamePinYin())){
                result=Utils.isNullString(anotherNeighborUser.getUserNamePinYin()) ? 0 : -1;
            } else if(Utils.isNullString(anotherNeighborUser.getUserNamePinYin())){
                result =1;
            } else {
                // String.compareTo compares UTF-16 code units, so "li" before "zhang" yields a
                // negative value, which is later clamped to -1.
                result = this.getUserNamePinYin().compareTo(anotherNeighborUser.getUserNamePinYin());
            }
        }else{
            if(this.getFirstSpell().equals("#")){  //这里将#号放在最后
                result = 1;
            }else if (anotherNeighborUser.getFirstSpell().equals("#")){
                result = -1;
            }else {
                // Plain code-unit order between two non-"#" initials, e.g. "A" against "C" gives
                // -2.
                result = this.getFirstSpell().compareTo(anotherNeighborUser.getFirstSpell());
            }
        }
        // Clamps the raw difference to its sign, e.g. -2 becomes -1, so callers only ever see -1,
        // 0 or 1.
        if(result>0){
            result = 1;
        }else if(result<0){
            result = -1;
        }
        return result;
    }
}
