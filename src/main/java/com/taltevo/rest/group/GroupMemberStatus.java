/*
 * Lists member states with byte codes 0 to 4, running from INACTIVE through WAITING_FOR_APPROVAL,
 * WAITING_FOR_ACCEPTANCE and ACTIVE to REJECT.
 */
package com.taltevo.rest.group;

public enum GroupMemberStatus {
    INACTIVE((byte) 0),
    WAITING_FOR_APPROVAL((byte) 1),
    WAITING_FOR_ACCEPTANCE((byte) 2),
    ACTIVE((byte) 3),
    REJECT((byte) 4);

    private byte code;

    GroupMemberStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans the five constants in order; fromCode((byte) 2) returns WAITING_FOR_ACCEPTANCE, while
     * 5 or null returns null.
     */
    public static GroupMemberStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (GroupMemberStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
