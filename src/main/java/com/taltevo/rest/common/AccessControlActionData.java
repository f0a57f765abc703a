/*
 * Action payload for a door access item: a hardware id, a door id and two byte flags for smart and
 * QR support.
 */
package com.taltevo.rest.common;

public class AccessControlActionData {

    private String hardwareId;
    /**
     * These flags are bytes rather than booleans, so an unset null value differs from 0.
     */
    private Byte isSupportSmart;
    private Byte isSupportQR;
    private Long doorId;

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public Byte getIsSupportSmart() {
        return isSupportSmart;
    }

    public void setIsSupportSmart(Byte isSupportSmart) {
        this.isSupportSmart = isSupportSmart;
    }

    public Byte getIsSupportQR() {
        return isSupportQR;
    }

    public void setIsSupportQR(Byte isSupportQR) {
        this.isSupportQR = isSupportQR;
    }

    public Long getDoorId() {
        return doorId;
    }

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }
}
