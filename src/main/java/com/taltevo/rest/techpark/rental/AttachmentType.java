/*
 * Enum of attachment kinds: STRING is byte 0 and EMAIL is byte 1.
 */
package com.taltevo.rest.techpark.rental;

public enum AttachmentType {
    STRING((byte) 0),
    EMAIL((byte) 1);

    private byte code;

    AttachmentType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
