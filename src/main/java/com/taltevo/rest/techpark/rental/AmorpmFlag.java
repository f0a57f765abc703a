/*
 * Enum with a single constant, AM, whose byte code is 0.
 */
package com.taltevo.rest.techpark.rental;

public enum AmorpmFlag {
    AM((byte) 0);

    private byte code;

    AmorpmFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
