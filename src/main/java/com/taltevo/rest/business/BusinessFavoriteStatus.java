/*
 * Two favorite states with byte codes 0 and 1, plus a lookup from a stored code back to a
 * constant.
 */
package com.taltevo.rest.business;

public enum BusinessFavoriteStatus {
    NONE((byte) 0),
    FAVORITE((byte) 1);

    private byte code;

    BusinessFavoriteStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * A null input skips the loop, and an unknown code such as 5 also falls through, so both
     * return null.
     */
    public static BusinessFavoriteStatus fromCode(Byte code) {
        if (code != null) {
            for (BusinessFavoriteStatus value : BusinessFavoriteStatus.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
