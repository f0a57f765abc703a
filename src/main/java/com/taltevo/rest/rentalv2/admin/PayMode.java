/*
 * Payment modes coded 0 and 1, with a reverse lookup from a Byte.
 */
package com.taltevo.rest.rentalv2.admin;

public enum PayMode {
    ONLINE_PAY((byte) 0),
    OFFLINE_PAY((byte) 1);

    private byte code;

    PayMode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null and any code other than 0 or 1 return null; for example, 1 gives OFFLINE_PAY.
     */
    public static PayMode fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (PayMode t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
