/*
 * Pairs each join policy with an int code: 0 for FREE and 1 for NEED_APPROVE.
 */
package com.taltevo.rest.group;

public enum GroupJoinPolicy {
    FREE(0),
    NEED_APPROVE(1);

    private int code;

    GroupJoinPolicy(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static GroupJoinPolicy fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (GroupJoinPolicy value : values()) {
            // The Integer argument is unboxed for ==, so codes compare by value; fromCode(2)
            // matches nothing and returns null.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
