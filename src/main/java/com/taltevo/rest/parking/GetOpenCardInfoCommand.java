/*
 * Holds the query for open-card information: owner type and id, a parking lot, a parking request
 * id and a plate number, each set through its own setter and left null if never set.
 */
package com.taltevo.rest.parking;

public class GetOpenCardInfoCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private Long parkingRequestId;
    private String plateNumber;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setParkingLotId(Long parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public void setParkingRequestId(Long parkingRequestId) {
        this.parkingRequestId = parkingRequestId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
