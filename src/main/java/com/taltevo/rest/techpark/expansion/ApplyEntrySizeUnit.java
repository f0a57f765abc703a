/*
 * Size units with a single constant coded 1 and no reverse lookup.
 */
package com.taltevo.rest.techpark.expansion;

public enum ApplyEntrySizeUnit {
    SQUARE_METERS((byte) 1);

    private byte code;

    ApplyEntrySizeUnit(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
