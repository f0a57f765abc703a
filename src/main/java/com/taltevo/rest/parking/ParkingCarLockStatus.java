/*
 * Lock states paired with byte codes 0 and 1.
 */
package com.taltevo.rest.parking;

public enum ParkingCarLockStatus {
    UNLOCK((byte) 0),
    LOCK((byte) 1);

    private byte code;

    ParkingCarLockStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order and compares each code with the unboxed byte:
     * fromCode((byte) 1) returns LOCK, while null or an unknown code such as 2 returns null.
     */
    public static ParkingCarLockStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ParkingCarLockStatus t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
