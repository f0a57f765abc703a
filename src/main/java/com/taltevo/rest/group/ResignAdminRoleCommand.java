/*
 * Write-only request holder that carries the id of a single group.
 */
package com.taltevo.rest.group;

public class ResignAdminRoleCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
