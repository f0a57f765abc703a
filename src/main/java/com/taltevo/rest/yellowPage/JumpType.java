/*
 * Maps the jump types NONE, TEMPLATE and MODULE to the long codes 0, 1 and 2.
 */
package com.taltevo.rest.yellowPage;

public enum JumpType {
    NONE(0L),
    TEMPLATE(1L),
    MODULE(2L);

    private long code;

    JumpType(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    /**
     * Compares the unboxed value, so 2L gives MODULE while null or an unlisted code gives null.
     */
    public static JumpType fromCode(Long code) {
        if (code != null) {
            for (JumpType value : JumpType.values()) {
                if (code.longValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
