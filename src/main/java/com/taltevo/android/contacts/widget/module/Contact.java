/*
 * Data holder for one contact row, built from scene contacts by toContacts and ordered by
 * compareTo for sectioned lists. A row keeps its sort key, the section letter derived from it and
 * the source DTO as JSON, so screens can show and sort rows without the DTO. Being Serializable, a
 * row can be put into an Intent or Bundle.
 */
package com.taltevo.android.contacts.widget.module;

import com.taltevo.android.tools.PinyinUtil;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.ui.user.SceneContactDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a contact list, as the contact cache stores it. Contacts sort by their order key
 * (the display name), contacts without one last.
 */
public class Contact implements Comparable<Contact>, Serializable {
    /**
     * For scene contacts, id and userId both hold the contact's user id.
     */
    private Long id;
    private Long userId;
    /**
     * One upper-case letter or "#", as set by toContacts.
     */
    private String section;
    private String orderKey;
    private String avatar;
    private String displayName;
    private String subName;
    private String description;
    private String phone;
    private String contactJson;
    /**
     * Rows show a check box unless told otherwise.
     */
    private boolean checkBoxVisible = true;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactJson() {
        return contactJson;
    }

    public void setContactJson(String contactJson) {
        this.contactJson = contactJson;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    @Override
    public int compareTo(Contact another) {
        // The order key is used when set, else the display name, so rows built without a key still
        // sort.
        String key = orderKey != null ? orderKey : displayName;
        String otherKey = another.orderKey != null ? another.orderKey : another.displayName;
        // A row with no key at all sorts after every keyed row, and two such rows are equal; e.g.
        // "li" against a row with neither key nor name gives -1.
        if (key == null) {
            return otherKey == null ? 0 : 1;
        }
        if (otherKey == null) {
            return -1;
        }
        // Plain String order compares UTF-16 units, so upper-case letters come before lower-case
        // ones.
        return key.compareTo(otherKey);
    }

    /**
     * Contacts of a scene: the user id is the contact's id, the name (else the phone) is shown
     * under the first letter of its pinyin ("#" for any other first character) beside the phone,
     * and the whole DTO is kept as JSON for the screens that open a conversation with it.
     */
    public static List<Contact> toContacts(List<SceneContactDTO> dtos) {
        // A null input gives an empty list that can still be added to, never null.
        List<Contact> contacts = new ArrayList<>();
        if (dtos == null) {
            return contacts;
        }
        for (SceneContactDTO dto : dtos) {
            Contact contact = new Contact();
            contact.setId(dto.getUserId());
            contact.setUserId(dto.getUserId());
            contact.setPhone(dto.getContactPhone());
            // A contact with no name is shown and sorted by its phone.
            String name = dto.getContactName() != null ? dto.getContactName() : dto.getContactPhone();
            String key = PinyinUtil.getSortKey(name);
            contact.setDisplayName(name);
            contact.setOrderKey(key);
            // E.g. a key starting "zhang" gives section "Z", and one starting with a digit gives
            // "#".
            contact.setSection(key.matches("[a-zA-Z].*") ? key.substring(0, 1).toUpperCase() : "#");
            contact.setDescription(dto.getContactPhone());
            // The whole DTO is kept as JSON so it can be rebuilt from the row later.
            contact.setContactJson(GsonHelper.toJson(dto));
            contacts.add(contact);
        }
        return contacts;
    }
}
