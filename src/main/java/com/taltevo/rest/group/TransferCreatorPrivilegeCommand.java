/*
 * Write-only request that carries a group id and a user id. Both are set here and never read.
 */
package com.taltevo.rest.group;

public class TransferCreatorPrivilegeCommand {

    private Long groupId;
    private Long userId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
