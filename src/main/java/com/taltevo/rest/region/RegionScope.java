/*
 * Two scopes, CITY with code 1 and AREA with code 2, with a reverse lookup by code.
 */
package com.taltevo.rest.region;

public enum RegionScope {
    CITY((byte) 1), AREA((byte) 2);

    private byte code;

    RegionScope(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null returns null without unboxing; otherwise the first constant whose code matches wins, so
     * 2 gives AREA and 3 gives null.
     */
    public static RegionScope fromCode(Byte code) {
        if (code != null) {
            for (RegionScope value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
