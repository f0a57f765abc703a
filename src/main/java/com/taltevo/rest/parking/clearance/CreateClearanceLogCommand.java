/*
 * Holds one clearance log entry: community, parking lot, plate number, clearance time as a Long,
 * free-text remarks and the organization, all set through setters.
 */
package com.taltevo.rest.parking.clearance;

public class CreateClearanceLogCommand {

    private Long communityId;
    private Long parkingLotId;
    private String plateNumber;
    /**
     * A boxed Long, like the other time fields in this package; it stays null if setClearanceTime
     * is never called.
     */
    private Long clearanceTime;
    private String remarks;
    private Long organizationId;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setParkingLotId(Long parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setClearanceTime(Long clearanceTime) {
        this.clearanceTime = clearanceTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
