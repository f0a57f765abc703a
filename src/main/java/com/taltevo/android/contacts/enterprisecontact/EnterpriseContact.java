/*
 * A serializable enterprise contact row that carries its index letter, pinyin name, display text,
 * relation and the server DTO, plus the integer cache key that groups contacts by platform and
 * enterprise. compareTo sorts contacts by index letter, with "#" after all lettered sections, then
 * by pinyin inside a section. cacheKeyGenerator builds that key from the platform in the build
 * configs and an enterprise id.
 */
package com.taltevo.android.contacts.enterprisecontact;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;

import java.io.Serializable;

public class EnterpriseContact implements Serializable, Comparable<EnterpriseContact> {

    /**
     * Holds the value from cacheKeyGenerator, so every contact of one enterprise on one platform
     * shares the same key.
     */
    public int cacheKey;
    public String firstSpell;
    public String userNamePinYin;
    public String displayName;
    public String description;
    public String relation;
    public EnterpriseContactDTO dto;

    public int getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(int cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        // Any value that Utils.isNullString flags is stored as "#", which files the contact in the
        // catch-all section that compareTo puts last.
        firstSpell = Utils.isNullString(firstSpell) ? "#" : firstSpell;
        this.firstSpell = firstSpell;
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


    public EnterpriseContactDTO getDto() {
        return dto;
    }

    public void setDto(EnterpriseContactDTO dto) {
        this.dto = dto;
    }

    public static int cacheKeyGenerator(long enterpriseId) {
        // The same platform and id always give the same string and so the same hashCode, which
        // lets cache readers and writers agree on the key without storing the string.
        String cacheKey = String.format("plf=%s&entityId=%s", TaltevoApp.getBuildConfigs().platform, enterpriseId);
        return cacheKey.hashCode();
    }

    @Override
    public int compareTo(EnterpriseContact another) {
        int result = 0;
        // If either side lacks an index letter, or the other contact is null, the pair counts as
        // equal rather than throwing.
        if (Utils.isNullString(getFirstSpell()) || another == null || Utils.isNullString(another.getFirstSpell())) {
            return result;
        }

        if (getFirstSpell().equals(another.getFirstSpell())) {
            // Within one section, a contact with no pinyin sorts before one that has it; two
            // without pinyin are equal.
            if (Utils.isNullString(getUserNamePinYin())) {
                result = Utils.isNullString(another.getUserNamePinYin()) ? 0 : -1;
            } else if (Utils.isNullString(another.getUserNamePinYin())) {
                result = 1;
            } else {
                result = getUserNamePinYin().compareTo(another.getUserNamePinYin());
            }
        } else {
            // Contacts filed under "#" sort after all lettered sections
            if (getFirstSpell().equals("#")) {
                result = 1;
            } else if (another.getFirstSpell().equals("#")) {
                result = -1;
            } else {
                result = getFirstSpell().compareTo(another.getFirstSpell());
            }
        }

        // Clamps to -1, 0 or 1: for example "a".compareTo("c") gives -2, which becomes -1.
        result = result > 0 ? 1 : result < 0 ? -1 : 0;
        return result;
    }
}
