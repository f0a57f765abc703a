/*
 * Enum mapping each approval state to a byte code from 0 to 13. Codes 0 to 9 use the same names as
 * PunchStatus, and the half-day variants take 10 to 13.
 */
package com.taltevo.rest.techpark.punch;

public enum ApprovalStatus {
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
    HALFSICK((byte) 10),
    HALFABSENCE((byte) 11),
    HALFEXCHANGE((byte) 12),
    HALFOUTWORK((byte) 13);

    private byte code;

    ApprovalStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
