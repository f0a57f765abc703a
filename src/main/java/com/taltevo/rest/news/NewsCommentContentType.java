/*
 * Maps comment content-type codes to constants; the only constant is TEXT, with code "text".
 */
package com.taltevo.rest.news;

public enum NewsCommentContentType {
    TEXT("text");

    private String code;

    NewsCommentContentType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans the constants with case-sensitive equals: "text" gives TEXT, while "TEXT", null or any
     * unknown code gives null.
     */
    public static NewsCommentContentType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (NewsCommentContentType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
