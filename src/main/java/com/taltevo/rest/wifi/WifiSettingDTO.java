/*
 * Holds one Wi-Fi setting, which here is just its SSID string.
 */
package com.taltevo.rest.wifi;

public class WifiSettingDTO {

    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
