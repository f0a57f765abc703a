/*
 * Converts between byte codes and charge flags. fromCode returns CHARGE for 1, and null for a null
 * code or any other code.
 */
package com.taltevo.rest.activity;

public enum ActivityChargeFlag {
    CHARGE((byte) 1);

    private byte code;

    ActivityChargeFlag(byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    public static ActivityChargeFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ActivityChargeFlag value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
