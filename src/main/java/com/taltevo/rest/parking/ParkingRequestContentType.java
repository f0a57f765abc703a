/*
 * Three document types with byte codes 1 to 3; no constant uses 0.
 */
package com.taltevo.rest.parking;

public enum ParkingRequestContentType {
    ID_CARD((byte) 1),
    DRIVING_LICENSE((byte) 2),
    TRAVEL_LICENSE((byte) 3);

    private byte code;

    ParkingRequestContentType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Matches the unboxed code against each constant in turn: fromCode((byte) 2) returns
     * DRIVING_LICENSE, while null, 0 or 4 returns null.
     */
    public static ParkingRequestContentType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ParkingRequestContentType t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
