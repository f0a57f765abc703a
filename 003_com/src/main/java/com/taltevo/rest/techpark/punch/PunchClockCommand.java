package com.taltevo.rest.techpark.punch;

public class PunchClockCommand {

    private Long enterpriseId;
    private Double latitude;
    private Double longitude;

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
