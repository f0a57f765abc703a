/*
 * Application kinds coded 1 to 4, with fromType resolving a Byte.
 */
package com.taltevo.rest.techpark.expansion;

/**
 * What an entry application asks for; the code travels in the settle screen's bundle.
 */
public enum ApplyEntryApplyType {
    APPLY((byte) 1),
    EXPANSION((byte) 2),
    RENEW((byte) 3),
    MAKER_ZONE((byte) 4);

    private byte code;

    ApplyEntryApplyType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null, 0 and codes above 4 return null; for example, 4 gives MAKER_ZONE.
     */
    public static ApplyEntryApplyType fromType(Byte code) {
        if (code == null) {
            return null;
        }
        for (ApplyEntryApplyType t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
