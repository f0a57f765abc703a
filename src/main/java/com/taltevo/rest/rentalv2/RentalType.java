/*
 * Rental granularity codes 0 to 3, with fromCode turning a stored Byte back into a constant.
 */
package com.taltevo.rest.rentalv2;

public enum RentalType {
    HOUR((byte) 0),
    HALFDAY((byte) 1),
    THREETIMEADAY((byte) 2),
    DAY((byte) 3);

    private byte code;

    RentalType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans the four constants in order. Null and unmatched codes both return null; for example, 2
     * gives THREETIMEADAY and 9 gives null.
     */
    public static RentalType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (RentalType t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
