/*
 * Selects broadcasts by an owner type string and an owner id, and pages them with a Long anchor
 * and an Integer page size.
 */
package com.taltevo.rest.group;

public class ListBroadcastsCommand {

    private Long ownerId;
    private String ownerType;
    private Long pageAnchor;
    private Integer pageSize;

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    /**
     * Stored as given, so a zero, negative or null page size is not rejected here.
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
