/*
 * Alignment codes for a service category, LEFT as 0 and CENTER as 1, matching the Byte
 * categryAlign field of CategryItemDTO.
 */
package com.taltevo.rest.launchpad;

public enum ItemServiceCategryAlign {
    LEFT((byte) 0),
    CENTER((byte) 1);

    private byte code;

    ItemServiceCategryAlign(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * A null code or any byte other than 0 or 1 returns null instead of throwing.
     */
    public static ItemServiceCategryAlign fromCode(Byte code) {
        if (code != null) {
            for (ItemServiceCategryAlign value : ItemServiceCategryAlign.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
