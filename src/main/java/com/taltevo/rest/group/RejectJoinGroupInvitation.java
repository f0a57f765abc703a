/*
 * Request holder that carries one group id, which is null until setGroupId is called.
 */
package com.taltevo.rest.group;

public class RejectJoinGroupInvitation {

    private Long groupId;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
