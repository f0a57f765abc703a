/*
 * Enum with one constant, SUCESS, whose byte code is 0.
 */
package com.taltevo.rest.techpark.punch;

public enum ClockCode {
    SUCESS((byte) 0);

    private byte code;

    ClockCode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
