/*
 * Three periods, AM, PM and NIGHT, with byte codes 0, 1 and 2, plus a lookup by code.
 */
package com.taltevo.rest.rentalv2;

public enum AmorpmFlag {
    AM((byte) 0),
    PM((byte) 1),
    NIGHT((byte) 2);

    private byte code;

    AmorpmFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Checks null first, then compares code.byteValue() with each constant; 2 gives NIGHT and 3
     * gives null.
     */
    public static AmorpmFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (AmorpmFlag t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
