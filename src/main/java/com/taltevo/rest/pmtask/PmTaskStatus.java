/*
 * Five task statuses with codes 1 through 5 in declaration order, so each code equals ordinal()
 * plus one.
 */
package com.taltevo.rest.pmtask;

public enum PmTaskStatus {
    UNPROCESSED((byte) 1),
    PROCESSING((byte) 2),
    PROCESSED((byte) 3),
    CLOSED((byte) 4),
    REVISITED((byte) 5);

    private byte code;

    PmTaskStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
