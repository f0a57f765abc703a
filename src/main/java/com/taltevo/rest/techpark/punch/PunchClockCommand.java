/*
 * Request for one clock-in: the enterprise id, a latitude and longitude, an identification string
 * and a wifiMac string.
 */
package com.taltevo.rest.techpark.punch;

public class PunchClockCommand {

    private Long enterpriseId;
    /**
     * Nullable Doubles, so an absent position is null rather than 0.0, which is a real coordinate.
     */
    private Double latitude;
    private Double longitude;
    private String identification;
    private String wifiMac;

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
