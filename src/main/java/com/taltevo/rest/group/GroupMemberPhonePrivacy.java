/*
 * Encodes member phone privacy as a byte code: PUBLIC is 0, PRIVATE is 1.
 */
package com.taltevo.rest.group;

public enum GroupMemberPhonePrivacy {
    PUBLIC((byte) 0),
    PRIVATE((byte) 1);

    private byte code;

    GroupMemberPhonePrivacy(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null both for a null argument and for an unknown code such as 2, so callers must
     * check the result before use.
     */
    public static GroupMemberPhonePrivacy fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (GroupMemberPhonePrivacy value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
