/*
 * Models one row of a sectioned contact list: either a section header carrying only a section
 * string, or an item built from a ContactDTO. For items, the username becomes an uppercase,
 * toneless pinyin key, and the section is that key's first character; keys not starting with a
 * Latin letter get a "#" prefix, so they fall in the "#" section and sort after lettered names in
 * compareTo. The description joins a label resource with the contact name, or uses a default
 * label. sectionPosition and listPosition are public and filled in by whatever lays out the list.
 */
package com.taltevo.android.contacts;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.user.ContactDTO;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 联系人的展示对象
 */
public class ContactDisplayModual implements Comparable<ContactDisplayModual>{
    /**
     * Configured once in the static block, before any conversion, and shared by every instance.
     */
    private static HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
    static {
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }
    
    /**
     * 绘制列表项
     */ 
    public static final int VIEW_TYPE_ITEM         = 0;
    /**
     * 绘制section头项
     */
    public static final int VIEW_TYPE_SECTION      = 1;
    private int viewType;
    private String avatarUrl;
    private String displayName;
    private String description;
    private String section;
    /**
     * Sort key built by getPinYin; uppercase, possibly prefixed with "#".
     */
    private String ehNamePinYin;
    private ContactDTO contactDTO;
    
    public int sectionPosition;
    public int listPosition;
    
    public ContactDisplayModual() {
        super();
    }
    
    public ContactDisplayModual(int viewType, String section) {
        super();
        this.viewType = viewType;
        this.section = section;
    }
    
    /**
     * A null contactUser leaves every field but viewType null.
     */
    public ContactDisplayModual(int viewType, ContactDTO contactUser) {
        super();
        this.viewType = viewType;
        if (contactUser != null) {
            this.contactDTO = contactUser;
            // The pinyin key must be built first because the section is derived from it.
            this.ehNamePinYin = getPinYin(contactUser);
            this.section = getFirstSpell(ehNamePinYin);
            this.avatarUrl = contactUser.getContactAvatar();
            this.displayName = contactUser.getEhUsername();
            // The contact name is appended to the label only when Utils.isNullString does not
            // report it empty; otherwise the default label is used.
            if(!Utils.isNullString(contactUser.getContactName())){
                this.description = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "discovery_contact_name")) + contactUser.getContactName();
            }
            else{
                this.description = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "discovery_contact_name_default"));
            }
        }
        
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getEhNamePinYin() {
        return ehNamePinYin;
    }

    public void setEhNamePinYin(String ehNamePinYin) {
        this.ehNamePinYin = ehNamePinYin;
    }

    public ContactDTO getContactDTO() {
        return contactDTO;
    }

    public void setContactDTO(ContactDTO contactDTO) {
        this.contactDTO = contactDTO;
    }
    
    /**
     * Takes the first character of the key, uppercased: "ZHANGSAN" gives "Z", "#8BALL" gives "#";
     * a null or empty key gives "#".
     */
    private String getFirstSpell(String ehNamePinYin) {
        String pinyin = "#";
        try {
            if (!Utils.isNullString(ehNamePinYin)) {
                if (ehNamePinYin.length() > 0) {
                    pinyin = ehNamePinYin.toUpperCase().substring(0, 1);
                }
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (Utils.isNullString(pinyin)) {
                pinyin = "#";
            }
        }

        return pinyin;
    }
    
    /**
     * Converts the username with no separator between syllables and uppercases it; a key starting
     * with anything but a Latin letter gets "#" in front, so "8ball" becomes "#8BALL".
     */
    private String getPinYin(ContactDTO contactUser) {
        String pinyin = "#";
        try {
            if (contactUser.getEhUsername() != null) {
                pinyin = PinyinHelper.toHanyuPinyinString(contactUser.getEhUsername(), hanYuPinOutputFormat, "");
                pinyin = pinyin.toUpperCase();
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } finally {
            // A null username keeps the "#" default, which then fails the letter test and becomes
            // "##".
            if(Utils.isNullString(pinyin)) {
                pinyin = "#";
            }
            else {
                char firstChar = pinyin.charAt(0);
                if( !((firstChar >= 'A' && firstChar <= 'Z') || ( firstChar >= 'a' && firstChar <= 'z')) ) {
                    pinyin = "#" + pinyin;
                }
            }
        }

        return pinyin;
    }
    
    @Override
    public String toString() {
        // Serialises every field through GsonHelper, giving a JSON text.
        return GsonHelper.toJson(this);
    }

    @Override
    public int compareTo(ContactDisplayModual another) {
        // A null other row or an empty key on either side counts as equal.
        if(another == null)
            return 0;
        if(Utils.isNullString(this.ehNamePinYin) || Utils.isNullString(another.getEhNamePinYin()))
            return 0;
        if(this.ehNamePinYin.equals(another.getEhNamePinYin()))
            return 0;
        // When both keys start with "#", every "#" is removed before comparing, so "#8BALL" and
        // "##" compare as "8BALL" and "".
        if(this.ehNamePinYin.startsWith("#") && another.getEhNamePinYin().startsWith("#")) {
            return this.ehNamePinYin.replace("#", "").compareTo( another.getEhNamePinYin().replace("#", ""));
        }
        else if(this.ehNamePinYin.startsWith("#")) {
            return 1;
        }
        else if(another.getEhNamePinYin().startsWith("#")) {
            return -1;
        }
        else {
            int result = this.ehNamePinYin.compareTo(another.getEhNamePinYin());
            // Lexical order of the keys, clamped to -1, 0 or 1; "LI" against "WANG" gives -1.
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }
    
}
