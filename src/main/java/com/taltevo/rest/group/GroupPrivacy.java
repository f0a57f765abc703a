/*
 * Encodes group privacy as a byte code: PUBLIC is 0 and PRIVATE is 1.
 */
package com.taltevo.rest.group;

public enum GroupPrivacy {
    PUBLIC((byte) 0),
    PRIVATE((byte) 1);

    private byte code;

    GroupPrivacy(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans both constants and returns null when none matches, for example for (byte) -1.
     */
    public static GroupPrivacy fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (GroupPrivacy value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
