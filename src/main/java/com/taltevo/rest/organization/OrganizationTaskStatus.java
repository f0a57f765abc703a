/*
 * Byte codes for task states, running from IDLE at 0 to OTHER at 5 in declaration order.
 */
package com.taltevo.rest.organization;

public enum OrganizationTaskStatus {
    IDLE((byte) 0), UNPROCESSED((byte) 1), PROCESSING((byte) 2), PROCESSED((byte) 3), REFUSED((byte) 4), OTHER((byte) 5);

    private byte code;

    OrganizationTaskStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Compares the unboxed Byte with each code in turn. 3 returns PROCESSED, while null or a code
     * outside 0 to 5, such as 6, returns null.
     */
    public static OrganizationTaskStatus fromCode(Byte code) {
        if (code != null) {
            for (OrganizationTaskStatus value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
