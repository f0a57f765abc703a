/*
 * Declares one operate type, REPAIR, whose getCode returns byte 1.
 */
package com.taltevo.rest.pmtask;

public enum PmTaskOperateType {
    REPAIR((byte) 1);

    private byte code;

    PmTaskOperateType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
