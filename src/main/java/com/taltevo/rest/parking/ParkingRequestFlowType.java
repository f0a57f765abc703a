/*
 * Three flow types with byte codes 1 to 3. Unlike the other byte-coded enums here, it has no
 * fromCode lookup.
 */
package com.taltevo.rest.parking;

public enum ParkingRequestFlowType {
    QUEQUE((byte) 1),
    SEMI_AUTOMATIC((byte) 2),
    INTELLIGENT((byte) 3);

    private byte code;

    ParkingRequestFlowType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
