/*
 * Encodes posting permission as a byte code: ALL is 0 and ADMIN_ONLY is 1.
 */
package com.taltevo.rest.group;

public enum GroupPostFlag {
    ALL((byte) 0),
    ADMIN_ONLY((byte) 1);

    private byte code;

    GroupPostFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Unknown codes such as 2, and null, both yield null rather than a default constant.
     */
    public static GroupPostFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (GroupPostFlag value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
