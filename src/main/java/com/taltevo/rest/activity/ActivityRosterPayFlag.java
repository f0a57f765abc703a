/*
 * Maps byte codes to roster pay flags. UNPAY, with code 0, is the only constant, so
 * fromCode((byte) 0) gives UNPAY and any other code gives null.
 */
package com.taltevo.rest.activity;

public enum ActivityRosterPayFlag {
    UNPAY((byte) 0);

    private byte code;

    ActivityRosterPayFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static ActivityRosterPayFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ActivityRosterPayFlag value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
