/*
 * Lists five form field types: single-line text, multi-line text, integer text, image and file.
 */
package com.taltevo.rest.general_approval;

public enum GeneralFormFieldType {
    SINGLE_LINE_TEXT("SINGLE_LINE_TEXT"),
    MULTI_LINE_TEXT("MULTI_LINE_TEXT"),
    INTEGER_TEXT("INTEGER_TEXT"),
    IMAGE("IMAGE"),
    FILE("FILE");

    private String code;

    GeneralFormFieldType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static GeneralFormFieldType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (GeneralFormFieldType t : values()) {
            // The whole code must match exactly. IMAGE returns IMAGE, while image in lowercase
            // returns null.
            if (code.equals(t.code)) {
                return t;
            }
        }
        return null;
    }
}
