/*
 * Names a group, a single user id and an invitation text; each setter stores its value unchanged,
 * null included.
 */
package com.taltevo.rest.group;

public class InviteToBeAdminCommand {

    private Long groupId;
    private Long userId;
    private String invitationText;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }
}
