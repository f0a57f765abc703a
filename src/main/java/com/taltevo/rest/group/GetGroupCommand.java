/*
 * Holds one group id, set without any validation, so null passes.
 */
package com.taltevo.rest.group;

public class GetGroupCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
