/*
 * One admin status, ACTIVE with byte code 1, plus a lookup from a boxed code.
 */
package com.taltevo.rest.region;

public enum RegionAdminStatus {
    ACTIVE((byte) 1);

    private byte code;

    RegionAdminStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * The null check comes before the comparison, because value.code == code unboxes code; 1 gives
     * ACTIVE and any other value gives null.
     */
    public static RegionAdminStatus fromCode(Byte code) {
        if (code != null) {
            for (RegionAdminStatus value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
