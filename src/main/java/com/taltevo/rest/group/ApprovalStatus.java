/*
 * Maps the bytes 1, 2 and 3 to WAITING_FOR_APPROVING, AGREEMENT and REJECTION.
 */
package com.taltevo.rest.group;

public enum ApprovalStatus {
    WAITING_FOR_APPROVING((byte) 1),
    AGREEMENT((byte) 2),
    REJECTION((byte) 3);

    private byte code;

    ApprovalStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static ApprovalStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ApprovalStatus value : values()) {
            // A code of 0 or 4 matches no constant and returns null, as does a null code.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
