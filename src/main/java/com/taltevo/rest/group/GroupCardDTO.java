/*
 * Holds a compact view of a group: id, name, description, creator uid, privacy flag, avatar and
 * avatar URL, and a creation time kept as a String rather than a timestamp. Accessors pass values
 * in and out with no conversion or checks, so whoever fills a card decides every value.
 */
package com.taltevo.rest.group;

public class GroupCardDTO {

    /**
     * Byte that GroupPrivacy.fromCode can decode: 0 maps to PUBLIC, 1 to PRIVATE, any other code
     * to null.
     */
    private Byte privateFlag;
    private Long creatorUid;
    private Long id;
    private String name;
    private String description;
    /**
     * avatar and avatarUrl are separate fields; setting one never changes the other.
     */
    private String avatarUrl;
    private String avatar;
    /**
     * A String, unlike the Timestamp createTime in GroupDTO, so any formatting must already be
     * done before setCreateTime is called.
     */
    private String createTime;

    public Byte getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }

    public Long getCreatorUid() {
        return creatorUid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
