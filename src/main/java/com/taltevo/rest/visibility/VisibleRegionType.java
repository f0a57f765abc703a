/*
 * Maps the single region type COMMUNITY to byte code 0 and back.
 */
package com.taltevo.rest.visibility;

public enum VisibleRegionType {
    COMMUNITY((byte) 0);

    private byte code;

    VisibleRegionType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Only 0 yields COMMUNITY. Null or any other byte, such as 1, yields null, so callers must
     * handle a null result.
     */
    public static VisibleRegionType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (VisibleRegionType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
