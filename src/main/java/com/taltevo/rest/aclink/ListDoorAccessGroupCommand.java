/*
 * Holds request parameters for listing door access groups: an owner type code, an owner id and a
 * page size, each set through a setter.
 */
package com.taltevo.rest.aclink;

public class ListDoorAccessGroupCommand {

    private Byte ownerType;
    private Long ownerId;
    private Integer pageSize;

    public void setOwnerType(Byte ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
