/*
 * Enumerates video states keyed by the byte codes 0 to 3.
 */
package com.taltevo.rest.activity;

public enum VideoState {
    UN_READY((byte) 0),
    LIVE((byte) 1),
    RECORDING((byte) 2),
    CREATING_FILE((byte) 3);

    private byte code;

    VideoState(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Finds the match by linear search: fromCode((byte) 2) gives RECORDING, while null or 4 gives
     * null.
     */
    public static VideoState fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (VideoState value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
