/*
 * Rich text content kinds keyed by lower-case strings, with fromCode mapping a string back to a
 * constant.
 */
package com.taltevo.rest.richtext;

public enum RichTextContentType {
    RICHTEXT("richtext"),
    LINK("link");

    private String code;

    RichTextContentType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matching uses equals, so it is case-sensitive: "link" gives LINK, while "LINK" or null give
     * null.
     */
    public static RichTextContentType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (RichTextContentType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
