/*
 * Holds a paged listing query for parking card requests: owner type and id, parking lot, a page
 * anchor and a page size, all boxed so that values never set stay null.
 */
package com.taltevo.rest.parking;

public class ListParkingCardRequestsCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private Long pageAnchor;
    private Integer pageSize;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setParkingLotId(Long parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    /**
     * pageAnchor is the only field in this class with a getter as well as a setter.
     */
    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
