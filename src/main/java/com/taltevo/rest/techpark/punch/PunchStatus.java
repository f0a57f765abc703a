/*
 * Enum of punch states with byte codes 0 to 9, plus FORGOT at 14; no constant here uses codes 10
 * to 13.
 */
package com.taltevo.rest.techpark.punch;

public enum PunchStatus {
    NORMAL((byte) 0),
    BELATE((byte) 1),
    LEAVEEARLY((byte) 2),
    UNPUNCH((byte) 3),
    BLANDLE((byte) 4),
    ABSENCE((byte) 5),
    SICK((byte) 6),
    EXCHANGE((byte) 7),
    OUTWORK((byte) 8),
    OVERTIME((byte) 9),
    FORGOT((byte) 14);

    private byte code;

    PunchStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
