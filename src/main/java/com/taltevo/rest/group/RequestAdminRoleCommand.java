/*
 * Write-only request holder that carries just the id of one group.
 */
package com.taltevo.rest.group;

public class RequestAdminRoleCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
