/*
 * Maps byte codes to video support values. YES has code 1, and fromCode returns null for null or
 * any unmatched code such as 0.
 */
package com.taltevo.rest.activity;

public enum ActivityVideoSupportType {
    YES((byte) 1);

    private byte code;

    ActivityVideoSupportType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static ActivityVideoSupportType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ActivityVideoSupportType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
