/*
 * Looks up a service alliance by owner type, owner id and a Long type. The answer arrives as a
 * ServiceAllianceDTO inside GetServiceAllianceRestResponse.
 */
package com.taltevo.rest.yellowPage;

public class GetServiceAllianceCommand {

    private String ownerType;
    private Long ownerId;
    private Long type;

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

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
