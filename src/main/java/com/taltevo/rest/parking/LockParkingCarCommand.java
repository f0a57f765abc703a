/*
 * Holds a lock or unlock request for one car: owner scope, parking lot, plate number and a
 * lockStatus byte.
 */
package com.taltevo.rest.parking;

public class LockParkingCarCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private String plateNumber;
    /**
     * Nullable Byte; ParkingCarLockStatus.fromCode maps 0 to UNLOCK and 1 to LOCK, and returns
     * null for anything else.
     */
    private Byte lockStatus;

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

    public void setLockStatus(Byte lockStatus) {
        this.lockStatus = lockStatus;
    }
}
