/*
 * Single-constant enum that maps byte code 1 to NEW_POST.
 */
package com.taltevo.rest.forum;

public enum CheckUserPostStatus {
    NEW_POST((byte) 1);

    private byte code;

    CheckUserPostStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static CheckUserPostStatus fromCode(Byte code) {
        // Returns early because comparing against a null Byte would unbox it and throw. Any code
        // other than 1 gives null.
        if (code == null) {
            return null;
        }
        for (CheckUserPostStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
