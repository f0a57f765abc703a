/*
 * Describes one group with the group's own data (id, owning forum, name, avatars, description,
 * creator, creation time, privacy, join policy, member count, tag, category) and member-related
 * fields (status, membership byte, role, nickname, privilege lists, notification and phone flags).
 * It is the payload of CreateRestResponse and GetRestResponse and the element type of
 * ListGroupCommandResponse.groups. Getters and setters move each value unchanged, with no
 * defaults, so any field not set stays null.
 */
package com.taltevo.rest.group;

import java.sql.Timestamp;
import java.util.List;

public class GroupDTO {

    /**
     * Byte code that GroupMemberStatus.fromCode maps, 0 INACTIVE through 4 REJECT; for example 3
     * gives ACTIVE and 9 gives null.
     */
    private Byte memberStatus;
    /**
     * Decodable by GroupMemberMuteNotificationFlag.fromCode: 0 is NONE, 1 is MUTE.
     */
    private Byte muteNotificationFlag;
    private Long id;
    private Long owningForumId;
    private String name;
    private String avatar;
    /**
     * Independent of avatar; setting one leaves the other as it was.
     */
    private String avatarUrl;
    private String description;
    private Long creatorUid;
    /**
     * java.sql.Timestamp, so it keeps nanosecond precision, unlike the String createTime in
     * GroupCardDTO.
     */
    private Timestamp createTime;
    /**
     * Decodable by GroupPrivacy.fromCode: 0 is PUBLIC, 1 is PRIVATE.
     */
    private Byte privateFlag;
    /**
     * Integer code read by GroupJoinPolicy.fromCode; a null stays null there rather than falling
     * back to FREE.
     */
    private Integer joinPolicy;
    /**
     * Long, so counts beyond the int range fit; a null here is distinct from a count of zero.
     */
    private Long memberCount;
    private String tag;
    private Long categoryId;
    private String categoryName;
    private Byte memberOf;
    private String memberNickName;
    /**
     * Long, the same type as role in ListMemberInRoleCommand and memberRole in GroupMemberDTO.
     */
    private Long memberRole;
    /**
     * Decodable by GroupMemberPhonePrivacy.fromCode: 0 is PUBLIC, 1 is PRIVATE.
     */
    private Byte phonePrivateFlag;
    /**
     * The list reference is stored and returned as is, so a caller who changes the list after
     * setting or getting it changes what this DTO holds.
     */
    private List<Long> memberGroupPrivileges;
    private List<Long> memberForumPrivileges;
    private String shareUrl;
    private Byte approvalStatus;
    /**
     * A plain String; GroupDiscriminator.fromCode turns exactly "family" or "enterprise" into a
     * constant and returns null for anything else, including different letter case.
     */
    private String discriminator;

    public Byte getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(Byte memberStatus) {
        this.memberStatus = memberStatus;
    }

    public Byte getMuteNotificationFlag() {
        return muteNotificationFlag;
    }

    public void setMuteNotificationFlag(Byte muteNotificationFlag) {
        this.muteNotificationFlag = muteNotificationFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwningForumId() {
        return owningForumId;
    }

    public void setOwningForumId(Long owningForumId) {
        this.owningForumId = owningForumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(Long creatorUid) {
        this.creatorUid = creatorUid;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Byte getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }

    public Integer getJoinPolicy() {
        return joinPolicy;
    }

    public void setJoinPolicy(Integer joinPolicy) {
        this.joinPolicy = joinPolicy;
    }

    public Long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Long memberCount) {
        this.memberCount = memberCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Byte getMemberOf() {
        return memberOf;
    }

    public void setMemberOf(Byte memberOf) {
        this.memberOf = memberOf;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public Long getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(Long memberRole) {
        this.memberRole = memberRole;
    }

    public Byte getPhonePrivateFlag() {
        return phonePrivateFlag;
    }

    public void setPhonePrivateFlag(Byte phonePrivateFlag) {
        this.phonePrivateFlag = phonePrivateFlag;
    }

    public List<Long> getMemberGroupPrivileges() {
        return memberGroupPrivileges;
    }

    public void setMemberGroupPrivileges(List<Long> memberGroupPrivileges) {
        this.memberGroupPrivileges = memberGroupPrivileges;
    }

    public List<Long> getMemberForumPrivileges() {
        return memberForumPrivileges;
    }

    public void setMemberForumPrivileges(List<Long> memberForumPrivileges) {
        this.memberForumPrivileges = memberForumPrivileges;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Byte getApprovalStatus() {
        return approvalStatus;
    }

    public String getDiscriminator() {
        return discriminator;
    }
}
