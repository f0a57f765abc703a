/*
 * Describes one membership record: the group (id and name), the member (type, id, role, nickname,
 * avatar, avatar URL, status), the inviter (uid, nickname, avatar, avatar URL), the invite, create
 * and approve times, and the member's phone with its privacy flag and mute flag. It is the element
 * type of ListMemberCommandResponse.members. Every field has a plain getter and setter with no
 * conversion or validation, so unset fields stay null.
 */
package com.taltevo.rest.group;

import java.sql.Timestamp;

public class GroupMemberDTO {

    private Long id;
    private Long groupId;
    private String groupName;
    /**
     * A free-form String; this class does not restrict its values.
     */
    private String memberType;
    private Long memberId;
    /**
     * A Long, matching ListMemberInRoleCommand.role in type.
     */
    private Long memberRole;
    private String memberNickName;
    /**
     * memberAvatar and memberAvatarUrl are set separately; neither is derived from the other.
     */
    private String memberAvatar;
    private String memberAvatarUrl;
    /**
     * Byte code for GroupMemberStatus.fromCode; for example 1 gives WAITING_FOR_APPROVAL and 3
     * gives ACTIVE.
     */
    private Byte memberStatus;
    private Long inviterUid;
    private String inviterNickName;
    private String inviterAvatar;
    private String inviterAvatarUrl;
    /**
     * The three Timestamps are set independently; nothing here enforces their order or requires
     * any of them to be set.
     */
    private Timestamp inviteTime;
    private Timestamp createTime;
    private Timestamp approveTime;
    /**
     * Decodable by GroupMemberPhonePrivacy.fromCode, 0 PUBLIC and 1 PRIVATE; getCellPhone returns
     * the stored value whatever this flag holds.
     */
    private Byte phonePrivateFlag;
    private String cellPhone;
    /**
     * Decodable by GroupMemberMuteNotificationFlag.fromCode: 0 is NONE, 1 is MUTE.
     */
    private Byte muteNotificationFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(Long memberRole) {
        this.memberRole = memberRole;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberAvatarUrl() {
        return memberAvatarUrl;
    }

    public void setMemberAvatarUrl(String memberAvatarUrl) {
        this.memberAvatarUrl = memberAvatarUrl;
    }

    public Byte getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(Byte memberStatus) {
        this.memberStatus = memberStatus;
    }

    public Long getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(Long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getInviterNickName() {
        return inviterNickName;
    }

    public void setInviterNickName(String inviterNickName) {
        this.inviterNickName = inviterNickName;
    }

    public String getInviterAvatar() {
        return inviterAvatar;
    }

    public void setInviterAvatar(String inviterAvatar) {
        this.inviterAvatar = inviterAvatar;
    }

    public String getInviterAvatarUrl() {
        return inviterAvatarUrl;
    }

    public void setInviterAvatarUrl(String inviterAvatarUrl) {
        this.inviterAvatarUrl = inviterAvatarUrl;
    }

    public Timestamp getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(Timestamp inviteTime) {
        this.inviteTime = inviteTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Timestamp approveTime) {
        this.approveTime = approveTime;
    }

    public Byte getPhonePrivateFlag() {
        return phonePrivateFlag;
    }

    public void setPhonePrivateFlag(Byte phonePrivateFlag) {
        this.phonePrivateFlag = phonePrivateFlag;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public Byte getMuteNotificationFlag() {
        return muteNotificationFlag;
    }

    public void setMuteNotificationFlag(Byte muteNotificationFlag) {
        this.muteNotificationFlag = muteNotificationFlag;
    }
}
