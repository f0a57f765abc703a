/*
 * Enumerates video support levels keyed by the byte codes 0 to 2, with fromCode as the reverse
 * lookup.
 */
package com.taltevo.rest.activity;

public enum VideoSupportType {
    NO_SUPPORT((byte) 0),
    VIDEO_ONLY((byte) 1),
    VIDEO_BOTH((byte) 2);

    private byte code;

    VideoSupportType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static VideoSupportType fromCode(Byte code) {
        // This check must come first, because value.code == code unboxes the Byte, and that throws
        // NullPointerException on null.
        if (code == null) {
            return null;
        }
        for (VideoSupportType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
