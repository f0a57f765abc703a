/*
 * Two-state display flag for launchpad items: HIDE is 0 and DISPLAY is 1.
 */
package com.taltevo.rest.launchpad;

public enum ItemDisplayFlag {
    HIDE((byte) 0),
    DISPLAY((byte) 1);

    private byte code;

    ItemDisplayFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null for a null code or for any byte other than 0 or 1, so callers must handle the
     * absent case.
     */
    public static ItemDisplayFlag fromCode(Byte code) {
        if (code != null) {
            for (ItemDisplayFlag value : ItemDisplayFlag.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
