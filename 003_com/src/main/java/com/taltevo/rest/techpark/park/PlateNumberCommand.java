package com.taltevo.rest.techpark.park;

public class PlateNumberCommand {

    private Long communityId;
    private String plateNumber;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
