/*
 * Maps launch ad content kinds to byte codes and back.
 */
package com.taltevo.rest.launchad;

public enum LaunchAdType {
    IMAGE((byte) 1),
    VIDEO((byte) 2);

    private byte code;

    LaunchAdType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear scan over values(). A null code returns null before the loop, which matters because
     * the comparison unboxes the Byte. An unknown code such as 3 also returns null.
     */
    public static LaunchAdType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (LaunchAdType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
