/*
 * Write-only request holder that carries only the id of a group.
 */
package com.taltevo.rest.group;

public class QuitAndTransferPrivilegeCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
