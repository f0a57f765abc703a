/*
 * Two process statuses, UNPROCESSED and PROCESSED, with byte codes 1 and 2 returned by getCode.
 */
package com.taltevo.rest.pmtask;

public enum PmTaskProcessStatus {
    UNPROCESSED((byte) 1),
    PROCESSED((byte) 2);

    private byte code;

    PmTaskProcessStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
