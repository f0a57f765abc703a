/*
 * Holds the lookup for a car's temporary parking fee: owner type and id, the parking lot and the
 * plate number, each set through a setter and null if skipped.
 */
package com.taltevo.rest.parking;

public class GetParkingTempFeeCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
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

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
