/*
 * Lists the bill states with byte codes running from 0 for LOCKED through 6 for OVERTIME, in
 * declaration order.
 */
package com.taltevo.rest.techpark.rental;

public enum SiteBillStatus {
    LOCKED((byte) 0),
    RESERVED((byte) 1),
    SUCCESS((byte) 2),
    PAYINGFINAL((byte) 3),
    FAIL((byte) 4),
    COMPLETE((byte) 5),
    OVERTIME((byte) 6);

    private byte code;

    SiteBillStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
