/*
 * Names the assigned-flag byte 1 as ASSIGNED.
 */
package com.taltevo.rest.forum;

public enum PostAssignedFlag {
    ASSIGNED((byte) 1);

    private byte code;

    PostAssignedFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static PostAssignedFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (PostAssignedFlag value : values()) {
            // With a single constant, fromCode returns ASSIGNED for 1. It returns null for 0, for
            // any other byte and for a null argument.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
