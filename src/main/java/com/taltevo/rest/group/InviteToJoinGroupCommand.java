/*
 * Targets one group with a list of user ids and a single invitation text; the list is stored by
 * reference, and an empty list or one holding duplicates passes unchecked.
 */
package com.taltevo.rest.group;

import java.util.List;

public class InviteToJoinGroupCommand {

    private Long groupId;
    private List<Long> userIds;
    private String invitationText;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }
}
