/*
 * Bill status codes from 3 to 8. There are no constants for 0 to 2, so fromCode returns null for
 * them.
 */
package com.taltevo.rest.rentalv2;

public enum SiteBillStatus {
    FAIL((byte) 3),
    COMPLETE((byte) 4),
    OVERTIME((byte) 5),
    PAYINGFINAL((byte) 6),
    REFUNDING((byte) 7),
    REFUNDED((byte) 8);

    private byte code;

    SiteBillStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null input and any code outside 3 to 8 give null; for example, 6 gives PAYINGFINAL.
     */
    public static SiteBillStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (SiteBillStatus t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
