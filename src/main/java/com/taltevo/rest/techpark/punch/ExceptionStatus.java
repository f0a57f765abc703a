/*
 * Enum with two byte codes: NORMAL is 0 and EXCEPTION is 1.
 */
package com.taltevo.rest.techpark.punch;

public enum ExceptionStatus {
    NORMAL((byte) 0),
    EXCEPTION((byte) 1);

    private byte code;

    ExceptionStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
