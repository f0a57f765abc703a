/*
 * Rule slot status codes 1 to 4, with a reverse lookup by byte.
 */
package com.taltevo.rest.rentalv2;

public enum SiteRuleStatus {
    OPEN((byte) 1),
    CLOSE((byte) 2),
    EARLY((byte) 3),
    LATE((byte) 4);

    private byte code;

    SiteRuleStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null, 0 or any code above 4 returns null; for example, 3 gives EARLY.
     */
    public static SiteRuleStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (SiteRuleStatus t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
