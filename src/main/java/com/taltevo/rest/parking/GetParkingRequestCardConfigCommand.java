/*
 * Holds the query for a parking lot's card-request settings, scoped by owner type and id, the
 * parking lot and a flow id, all filled through setters.
 */
package com.taltevo.rest.parking;

public class GetParkingRequestCardConfigCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private Long flowId;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setParkingLotId(Long parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public void setFlowId(Long flowId) {
        this.flowId = flowId;
    }
}
