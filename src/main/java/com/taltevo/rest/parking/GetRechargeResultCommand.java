/*
 * Holds the query for the outcome of a recharge: owner type and id, parking lot and the order id,
 * filled through setters and null when left unset.
 */
package com.taltevo.rest.parking;

public class GetRechargeResultCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private Long orderId;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setParkingLotId(Long parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
