/*
 * Six request states with byte codes 0 through 5 in declaration order, plus a lookup by code.
 */
package com.taltevo.rest.parking;

public enum ParkingCardRequestStatus {
    INACTIVE((byte) 0),
    AUDITING((byte) 1),
    QUEUEING((byte) 2),
    PROCESSING((byte) 3),
    SUCCEED((byte) 4),
    OPENED((byte) 5);

    private byte code;

    ParkingCardRequestStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns the first constant whose code equals the unboxed byte: fromCode((byte) 4) gives
     * SUCCEED; null, a negative code or one above 5 gives null.
     */
    public static ParkingCardRequestStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ParkingCardRequestStatus t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
