/*
 * Maps the mute states to byte codes: NONE is 0 and MUTE is 1.
 */
package com.taltevo.rest.user;

public enum UserMuteNotificationFlag {
    NONE((byte) 0), MUTE((byte) 1);

    private byte code;

    UserMuteNotificationFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Unboxes the Byte for the comparison; null returns null before the loop runs, and an
     * unmatched code such as 2 also returns null.
     */
    public static UserMuteNotificationFlag fromCode(Byte code) {
        if (code != null) {
            for (UserMuteNotificationFlag value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
