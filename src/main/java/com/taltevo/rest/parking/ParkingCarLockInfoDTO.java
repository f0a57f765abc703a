/*
 * Read-only lock state of one car: plate, owner name, lot id and name, the lock status byte, and
 * entry and lock times as Long values.
 */
package com.taltevo.rest.parking;

public class ParkingCarLockInfoDTO {

    private String plateNumber;
    private String plateOwnerName;
    private Long parkingLotId;
    private String parkingLotName;
    /**
     * ParkingCarLockStatus.fromCode maps this byte: 0 to UNLOCK, 1 to LOCK, and null for null or
     * any other value.
     */
    private Byte lockStatus;
    private Long entryTime;
    private Long lockCarTime;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateOwnerName() {
        return plateOwnerName;
    }

    public Long getParkingLotId() {
        return parkingLotId;
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public Byte getLockStatus() {
        return lockStatus;
    }

    public Long getEntryTime() {
        return entryTime;
    }

    public Long getLockCarTime() {
        return lockCarTime;
    }
}
