/*
 * Read-only parking card record: owner scope, parking lot, plate number, plate owner name, and an
 * endTime held as a Long.
 */
package com.taltevo.rest.parking;

public class ParkingCardDTO {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private String plateNumber;
    private String plateOwnerName;
    /**
     * Boxed Long, so a card with no end time is returned as null.
     */
    private Long endTime;

    public String getOwnerType() {
        return ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Long getParkingLotId() {
        return parkingLotId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateOwnerName() {
        return plateOwnerName;
    }

    public Long getEndTime() {
        return endTime;
    }
}
