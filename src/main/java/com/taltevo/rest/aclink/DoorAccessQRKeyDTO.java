/*
 * Read-only QR key record from a reply; the driver is a plain String, not a DoorAccessDriverType,
 * so no enum check applies to it.
 */
package com.taltevo.rest.aclink;

public class DoorAccessQRKeyDTO {

    private Long id;
    private String doorName;
    private String qrDriver;
    private String qrCodeKey;
    private String extra;

    public Long getId() {
        return id;
    }

    public String getDoorName() {
        return doorName;
    }

    public String getQrDriver() {
        return qrDriver;
    }

    public String getQrCodeKey() {
        return qrCodeKey;
    }

    public String getExtra() {
        return extra;
    }
}
