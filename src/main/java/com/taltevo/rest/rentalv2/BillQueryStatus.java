/*
 * Four query statuses with byte codes 0 to 3; VALID takes 0, so each ordinal equals its code.
 */
package com.taltevo.rest.rentalv2;

public enum BillQueryStatus {
    VALID((byte) 0),
    UNPAY((byte) 1),
    FINISHED((byte) 2),
    CANCELED((byte) 3);

    private byte code;

    BillQueryStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
