/*
 * Holds a single group id, stored unchecked by its only setter.
 */
package com.taltevo.rest.group;

public class GetAdminRoleStatusCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
