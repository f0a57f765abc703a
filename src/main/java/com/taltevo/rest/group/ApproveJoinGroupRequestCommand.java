/*
 * Carries the group and user ids for approving a join request. Both are set-only.
 */
package com.taltevo.rest.group;

public class ApproveJoinGroupRequestCommand {

    private Long groupId;

    private Long userId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
