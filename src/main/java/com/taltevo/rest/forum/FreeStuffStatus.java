/*
 * Maps the byte codes 1 and 2 to open and closed states.
 */
package com.taltevo.rest.forum;

public enum FreeStuffStatus {
    OPEN((byte) 1),
    CLOSE((byte) 2);

    private byte code;

    FreeStuffStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static FreeStuffStatus fromCode(Byte code) {
        // Null returns first, because unboxing it in the loop's comparison would throw. Codes such
        // as 0 or 3 also yield null.
        if (code == null) {
            return null;
        }
        for (FreeStuffStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
