/*
 * Maps the string code USER to the single constant USER.
 */
package com.taltevo.rest.forum;

public enum PostEntityTag {
    USER("USER");

    private String code;

    PostEntityTag(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static PostEntityTag fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (PostEntityTag value : values()) {
            // Matching is exact and case-sensitive, so user in lowercase, or any other string,
            // returns null.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
