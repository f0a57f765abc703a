/*
 * Request to join a group that carries the group id, free request text and an optional inviter id.
 * Only the group id can be read back.
 */
package com.taltevo.rest.group;

public class RequestToJoinGroupCommand {

    private Long groupId;
    private String requestText;
    private Long inviterId;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

    public void setInviterId(Long inviterId) {
        this.inviterId = inviterId;
    }
}
