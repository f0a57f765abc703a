/*
 * Ties two enum constants to the byte codes 0 and 1, and fromCode maps a Byte back to its
 * constant.
 */
package com.taltevo.rest.community;

public enum CommunityType {
    RESIDENTIAL((byte) 0), COMMERCIAL((byte) 1);

    private byte code;

    CommunityType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans values() and unboxes the code. A null or unmatched input, such as 5, returns null,
     * while 1 returns COMMERCIAL.
     */
    public static CommunityType fromCode(Byte code) {
        if (code != null) {
            for (CommunityType value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
