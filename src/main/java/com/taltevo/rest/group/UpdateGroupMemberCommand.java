/*
 * Write-only request that changes one member's settings in a group: nickname, phone privacy flag
 * and notification mute flag. The member is addressed by group id and member id.
 */
package com.taltevo.rest.group;

public class UpdateGroupMemberCommand {

    private Long groupId;
    private String memberNickName;
    /**
     * Both flags are boxed Byte values, so null stays distinct from any flag value that was set.
     */
    private Byte phonePrivateFlag;
    private Byte muteNotificationFlag;
    private Long memberId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public void setPhonePrivateFlag(Byte phonePrivateFlag) {
        this.phonePrivateFlag = phonePrivateFlag;
    }

    public void setMuteNotificationFlag(Byte muteNotificationFlag) {
        this.muteNotificationFlag = muteNotificationFlag;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
