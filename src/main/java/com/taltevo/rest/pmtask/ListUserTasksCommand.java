/*
 * Request parameters for listing tasks: an organization, an owner given as type and id, a status
 * byte, and a page anchor.
 */
package com.taltevo.rest.pmtask;

public class ListUserTasksCommand {

    private Long organizationId;
    private Long ownerId;
    private Byte status;
    /**
     * Boxed Long, so it stays null when no anchor is set.
     */
    private Long pageAnchor;
    private String ownerType;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
