/*
 * Plain bean holding a device id and a device type; both are null until set, and nothing here
 * checks their values.
 */
package com.taltevo.android.pushserver;

/**
 * The first frame the push service sends on a new connection: it names the device.
 */
public class PusherHandshakeMessage {

    private String deviceId;
    private String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
