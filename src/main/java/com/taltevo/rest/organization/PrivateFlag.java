/*
 * Byte flag for visibility: PUBLIC is 0 and PRIVATE is 1.
 */
package com.taltevo.rest.organization;

public enum PrivateFlag {
    PUBLIC((byte) 0), PRIVATE((byte) 1);

    private byte code;

    PrivateFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null returns null. Otherwise 0 gives PUBLIC, 1 gives PRIVATE, and any other byte, such as 2,
     * returns null.
     */
    public static PrivateFlag fromCode(Byte code) {
        if (code != null) {
            for (PrivateFlag value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
