/*
 * Byte code for a news top flag; the only constant is TOP, with code 1.
 */
package com.taltevo.rest.news;

public enum NewsTopFlag {
    TOP((byte) 1);

    private byte code;

    NewsTopFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static NewsTopFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (NewsTopFlag value : values()) {
            // The Byte is unboxed for the comparison, so 1 gives TOP, and 0 or any other value
            // falls through to null.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
