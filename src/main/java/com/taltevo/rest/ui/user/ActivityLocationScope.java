/*
 * Gives the two location scopes byte codes, NEARBY 0 and SAME_CITY 1, and maps a code back to its
 * constant.
 */
package com.taltevo.rest.ui.user;

public enum ActivityLocationScope {
    NEARBY((byte) 0), SAME_CITY((byte) 1);

    private byte code;

    ActivityLocationScope(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null is checked first because value.code == code unboxes the Byte. For example, (byte) 1
     * gives SAME_CITY, while 2 or null gives null.
     */
    public static ActivityLocationScope fromCode(Byte code) {
        if (code != null) {
            for (ActivityLocationScope value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
