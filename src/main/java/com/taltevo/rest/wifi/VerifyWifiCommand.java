/*
 * Carries an owner id and type with a network SSID for a Wi-Fi check. The outcome comes back as a
 * status byte in VerifyWifiDTO, wrapped by VerifyWifiRestResponse.
 */
package com.taltevo.rest.wifi;

public class VerifyWifiCommand {

    private Long ownerId;
    private String ownerType;
    private String ssid;

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
