/*
 * Encodes notification muting as a byte code: NONE is 0 and MUTE is 1.
 */
package com.taltevo.rest.group;

public enum GroupMemberMuteNotificationFlag {
    NONE((byte) 0),
    MUTE((byte) 1);

    private byte code;

    GroupMemberMuteNotificationFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static GroupMemberMuteNotificationFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (GroupMemberMuteNotificationFlag value : values()) {
            // The Byte is unboxed to byte, so values compare by number; fromCode((byte) 1) gives
            // MUTE, and any code other than 0 or 1 gives null.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
