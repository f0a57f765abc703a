/*
 * Request parameters naming an organization, an owner given as a type string plus an id, and a
 * byte operate type. Each field is boxed, starts null and is set independently, so any combination
 * may be left unset.
 */
package com.taltevo.rest.pmtask;

public class ListOperatePersonnelsCommand {

    private Long organizationId;
    private String ownerType;
    private Long ownerId;
    private Byte operateType;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setOperateType(Byte operateType) {
        this.operateType = operateType;
    }
}
