/*
 * Enum of two punch counts per day: TWICE is 2 and FORTH is 4.
 */
package com.taltevo.rest.techpark.punch;

public enum PunchTimesPerDay {
    TWICE((byte) 2),
    FORTH((byte) 4);

    private byte code;

    PunchTimesPerDay(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
