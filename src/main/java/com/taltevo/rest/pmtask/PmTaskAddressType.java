/*
 * Two address types, each carrying a fixed byte code that getCode returns.
 */
package com.taltevo.rest.pmtask;

public enum PmTaskAddressType {
    FAMILY((byte) 1),
    ORGANIZATION((byte) 2);

    private byte code;

    PmTaskAddressType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
