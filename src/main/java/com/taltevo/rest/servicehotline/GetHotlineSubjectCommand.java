/*
 * Request naming an owner by type and id for a hotline subject lookup. Both fields are readable
 * and writable.
 */
package com.taltevo.rest.servicehotline;

public class GetHotlineSubjectCommand {

    private String ownerType;
    private Long ownerId;

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
}
