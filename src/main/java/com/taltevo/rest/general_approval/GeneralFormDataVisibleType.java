/*
 * Names the READONLY and HIDDEN visibility codes for form data.
 */
package com.taltevo.rest.general_approval;

public enum GeneralFormDataVisibleType {
    READONLY("READONLY"),
    HIDDEN("HIDDEN");

    private String code;

    GeneralFormDataVisibleType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static GeneralFormDataVisibleType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (GeneralFormDataVisibleType t : values()) {
            // Exact, case-sensitive match. An unknown code such as EDITABLE returns null rather
            // than throwing.
            if (code.equals(t.code)) {
                return t;
            }
        }
        return null;
    }
}
