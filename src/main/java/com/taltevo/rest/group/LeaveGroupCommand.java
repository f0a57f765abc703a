/*
 * Holds one group id, stored unchecked by its only setter.
 */
package com.taltevo.rest.group;

public class LeaveGroupCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
