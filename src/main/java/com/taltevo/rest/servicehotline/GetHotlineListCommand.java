/*
 * Request filter for hotlines by owner type and owner id plus a serviceType byte. All three fields
 * have getters and setters.
 */
package com.taltevo.rest.servicehotline;

public class GetHotlineListCommand {

    private String ownerType;
    private Long ownerId;
    private Byte serviceType;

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

    public Byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(Byte serviceType) {
        this.serviceType = serviceType;
    }
}
