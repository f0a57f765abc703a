/*
 * Enumerates favorite target types; it has one constant, ACTIVITY, whose code is activity.
 */
package com.taltevo.rest.user;

public enum UserFavoriteTargetType {
    ACTIVITY("activity");

    private String code;

    UserFavoriteTargetType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the constant whose code equals the argument exactly, so null or any other string
     * yields null.
     */
    public static UserFavoriteTargetType fromCode(String code) {
        if (code != null) {
            for (UserFavoriteTargetType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
