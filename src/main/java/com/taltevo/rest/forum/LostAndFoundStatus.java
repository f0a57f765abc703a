/*
 * Maps the status bytes 1 and 2 to OPEN and CLOSE.
 */
package com.taltevo.rest.forum;

public enum LostAndFoundStatus {
    OPEN((byte) 1),
    CLOSE((byte) 2);

    private byte code;

    LostAndFoundStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static LostAndFoundStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (LostAndFoundStatus value : values()) {
            // The Byte unboxes here, which is why null is handled first. A code of 3 matches
            // nothing, so the loop falls through to null.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
