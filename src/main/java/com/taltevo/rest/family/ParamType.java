/*
 * Single-constant enum that maps byte code 1 to FAMILY.
 */
package com.taltevo.rest.family;

public enum ParamType {
    FAMILY((byte) 1);

    private byte code;

    ParamType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static ParamType fromCode(Byte code) {
        // Null is screened out first, because unboxing it in the comparison would throw. Any code
        // other than 1 yields null.
        if (code != null) {
            for (ParamType value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
