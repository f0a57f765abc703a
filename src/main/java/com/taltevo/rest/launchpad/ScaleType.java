/*
 * Byte codes for image scaling modes: TAILOR is 0, CENTER_CROP is 1 and CENTER_INSIDE is 2.
 */
package com.taltevo.rest.launchpad;

public enum ScaleType {
    TAILOR((byte) 0),
    CENTER_CROP((byte) 1),
    CENTER_INSIDE((byte) 2);

    private byte code;

    ScaleType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear lookup that returns null for a null code or for any byte outside 0 to 2, such as 3.
     */
    public static ScaleType fromCode(Byte code) {
        if (code != null) {
            for (ScaleType value : ScaleType.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
