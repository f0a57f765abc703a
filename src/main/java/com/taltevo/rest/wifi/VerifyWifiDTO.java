/*
 * Carries the byte status of a Wi-Fi check; it is null until set.
 */
package com.taltevo.rest.wifi;

public class VerifyWifiDTO {

    private Byte status;

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
