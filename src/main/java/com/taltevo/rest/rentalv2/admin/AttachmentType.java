/*
 * Attachment kinds coded 0 to 3, resolved from a Byte by fromCode.
 */
package com.taltevo.rest.rentalv2.admin;

public enum AttachmentType {
    TEXT_REMARK((byte) 0),
    LICENSE_NUMBER((byte) 1),
    SHOW_CONTENT((byte) 2),
    ATTACHMENT((byte) 3);

    private byte code;

    AttachmentType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * A linear scan where null and unknown codes return null; for example, 1 gives LICENSE_NUMBER
     * and 4 gives null.
     */
    public static AttachmentType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (AttachmentType t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
