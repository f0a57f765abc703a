/*
 * Byte flag with NONEED as 0 and NEED as 1. Unlike the other code enums, it has no reverse lookup.
 */
package com.taltevo.rest.rentalv2;

public enum NormalFlag {
    NONEED((byte) 0),
    NEED((byte) 1);

    private byte code;

    NormalFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
