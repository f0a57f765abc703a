/*
 * Enumerates the kinds of content a field can hold, each bound to a lowercase code string.
 */
package com.taltevo.rest.user;

public enum FieldContentType {
    TEXT("text"), IMAGE("image"), VIDEO("video"), AUDIO("audio"), FILE("file");

    private String code;

    FieldContentType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact, case-sensitive match over values(); a null or unmatched code yields null and never an
     * exception.
     */
    public static FieldContentType fromCode(String code) {
        if (code != null) {
            for (FieldContentType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
