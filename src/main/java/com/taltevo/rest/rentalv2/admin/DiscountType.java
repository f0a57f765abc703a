/*
 * Discount kinds coded 1 and 2, with a null-tolerant reverse lookup.
 */
package com.taltevo.rest.rentalv2.admin;

public enum DiscountType {
    FULLMONEYCUT((byte) 1),
    FULLDAYCUT((byte) 2);

    private byte code;

    DiscountType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null for null or any code other than 1 and 2; for example, 2 gives FULLDAYCUT.
     */
    public static DiscountType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (DiscountType t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
