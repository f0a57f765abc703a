/*
 * Gives request states byte codes: NONE 0, REQUESTING 1, ACCEPTED 2, REJECTED 3.
 */
package com.taltevo.rest.group;

public enum GroupOpRequestStatus {
    NONE((byte) 0),
    REQUESTING((byte) 1),
    ACCEPTED((byte) 2),
    REJECTED((byte) 3);

    private byte code;

    GroupOpRequestStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns the first constant whose code equals the unboxed argument; for example (byte) 2
     * gives ACCEPTED, and null or 4 gives null.
     */
    public static GroupOpRequestStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (GroupOpRequestStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
