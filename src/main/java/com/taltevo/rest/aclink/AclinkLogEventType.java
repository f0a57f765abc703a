/*
 * Byte codes for door log event kinds; PHONE_BLE_OPEN is the only constant, and its code is 1.
 */
package com.taltevo.rest.aclink;

public enum AclinkLogEventType {
    PHONE_BLE_OPEN((byte) 1);

    private byte code;

    AclinkLogEventType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
