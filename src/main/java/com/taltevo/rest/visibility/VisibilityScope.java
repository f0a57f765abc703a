/*
 * Maps visibility scopes to the byte codes 0, 1 and 2 and back.
 */
package com.taltevo.rest.visibility;

public enum VisibilityScope {
    ALL((byte) 0),
    COMMUNITY((byte) 1),
    NEARBY_COMMUNITIES((byte) 2);

    private byte code;

    VisibilityScope(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null both for a null code and for a code with no constant, such as 5. The Byte is
     * unboxed for each comparison.
     */
    public static VisibilityScope fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (VisibilityScope value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
