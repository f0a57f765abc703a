/*
 * Two statuses, INACTIVE with code 0 and ACTIVE with code 1, with a reverse lookup by code.
 */
package com.taltevo.rest.qrcode;

public enum QRCodeStatus {
    INACTIVE((byte) 0), ACTIVE((byte) 1);

    private byte code;

    QRCodeStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * A null code skips the loop, so no unboxing NullPointerException occurs; for example 1 gives
     * ACTIVE and 5 gives null.
     */
    public static QRCodeStatus fromCode(Byte code) {
        if (code != null) {
            for (QRCodeStatus value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
