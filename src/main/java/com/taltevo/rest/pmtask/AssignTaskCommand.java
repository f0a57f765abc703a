/*
 * Holds a task assignment: organization, owner type and id, the task id and a targetId, each
 * filled through a setter and null if unset.
 */
package com.taltevo.rest.pmtask;

public class AssignTaskCommand {

    private Long organizationId;
    private String ownerType;
    private Long ownerId;
    private Long id;
    private Long targetId;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }
}
