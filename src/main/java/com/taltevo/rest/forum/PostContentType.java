/*
 * Maps the lowercase string codes text, image, audio and video to their constants.
 */
package com.taltevo.rest.forum;

public enum PostContentType {
    TEXT("text"),
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video");

    private String code;

    PostContentType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static PostContentType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (PostContentType value : values()) {
            // equals is case-sensitive, so Text with a capital returns null. A null argument was
            // already turned away above.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
