/*
 * Application states coded 0 to 2, with fromType mapping a Byte back to a constant.
 */
package com.taltevo.rest.techpark.expansion;

/**
 * The state of an entry application.
 */
public enum ApplyEntryStatus {
    INVALID((byte) 0),
    PROCESSING((byte) 1),
    RESIDED_IN((byte) 2);

    private byte code;

    ApplyEntryStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null or any code above 2 returns null; for example, 0 gives INVALID.
     */
    public static ApplyEntryStatus fromType(Byte code) {
        if (code == null) {
            return null;
        }
        for (ApplyEntryStatus t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
