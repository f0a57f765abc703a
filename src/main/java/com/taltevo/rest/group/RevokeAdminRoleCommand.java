/*
 * Write-only request that carries a group id, a user id and free revoke text. There are no
 * getters, so this class never reads the values back.
 */
package com.taltevo.rest.group;

public class RevokeAdminRoleCommand {

    private Long groupId;
    private Long userId;
    private String revokeText;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }
}
