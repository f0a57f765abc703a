/*
 * Read-only view of one parking card request: its id, owner scope and lot, plate and car details,
 * a flow and flow case pair, a status byte, a ranking, its creation time and its attachments.
 */
package com.taltevo.rest.parking;

import java.sql.Timestamp;
import java.util.List;

public class ParkingCardRequestDTO {

    private Long id;
    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private String plateNumber;
    private String carBrand;
    private String carSerieName;
    private String carColor;
    private Long flowId;
    private Long flowCaseId;
    /**
     * ParkingCardRequestStatus.fromCode maps such bytes, for example 2 to QUEUEING, and returns
     * null for null, negative codes or codes above 5.
     */
    private Byte status;
    private Integer ranking;
    /**
     * A java.sql.Timestamp, unlike the Long time values used by the other DTOs in this package.
     */
    private Timestamp createTime;
    private List<ParkingAttachmentDTO> attachments;

    public Long getId() {
        return id;
    }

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

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarSerieName() {
        return carSerieName;
    }

    public String getCarColor() {
        return carColor;
    }

    public Long getFlowId() {
        return flowId;
    }

    public Long getFlowCaseId() {
        return flowCaseId;
    }

    public Byte getStatus() {
        return status;
    }

    public Integer getRanking() {
        return ranking;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public List<ParkingAttachmentDTO> getAttachments() {
        return attachments;
    }
}
