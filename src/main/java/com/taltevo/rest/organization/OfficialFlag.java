/*
 * Byte code for official status; the only constant is YES, with code 1.
 */
package com.taltevo.rest.organization;

public enum OfficialFlag {
    YES((byte) 1);

    private byte code;

    OfficialFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static OfficialFlag fromCode(Byte code) {
        // Null skips the loop. Otherwise the Byte is unboxed, so 1 gives YES, and 0 or any other
        // code returns null.
        if (code != null) {
            for (OfficialFlag value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
