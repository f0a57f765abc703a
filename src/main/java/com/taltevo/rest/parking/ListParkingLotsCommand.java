/*
 * Holds only the owner type and owner id that scope a parking lot listing.
 */
package com.taltevo.rest.parking;

public class ListParkingLotsCommand {

    private String ownerType;
    private Long ownerId;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
}
