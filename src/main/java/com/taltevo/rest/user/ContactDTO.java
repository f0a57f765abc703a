/*
 * Describes one contact entry: its own id and creation time, the contact's id, name, phone and
 * avatar, a community name and an ehUsername string. All values are plain nullable fields.
 */
package com.taltevo.rest.user;

public class ContactDTO {

    private String communityName;
    /**
     * The avatar is held as a string, not as image data.
     */
    private String contactAvatar;
    /**
     * Kept separate from id; the two values are set independently and need not match.
     */
    private Long contactId;
    private String contactName;
    private String contactPhone;
    /**
     * A boxed Long rather than a date type, and its unit is not fixed by this class.
     */
    private Long createTime;
    private String ehUsername;
    private Long id;

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getContactAvatar() {
        return contactAvatar;
    }

    public void setContactAvatar(String contactAvatar) {
        this.contactAvatar = contactAvatar;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getEhUsername() {
        return ehUsername;
    }

    public void setEhUsername(String ehUsername) {
        this.ehUsername = ehUsername;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
