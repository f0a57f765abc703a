/*
 * Owner kinds with byte codes 0, 1 and 2 in declaration order.
 */
package com.taltevo.rest.aclink;

public enum DoorAccessOwnerType {
    COMMUNITY((byte) 0),
    ENTERPRISE((byte) 1),
    FAMILY((byte) 2);

    private byte code;

    DoorAccessOwnerType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
