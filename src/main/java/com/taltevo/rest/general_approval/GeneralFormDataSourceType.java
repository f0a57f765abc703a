/*
 * Names six data-source codes for form fields, each spelled exactly like its constant.
 */
package com.taltevo.rest.general_approval;

public enum GeneralFormDataSourceType {
    USER_NAME("USER_NAME"),
    USER_PHONE("USER_PHONE"),
    USER_COMPANY("USER_COMPANY"),
    USER_ADDRESS("USER_ADDRESS"),
    SOURCE_ID("SOURCE_ID"),
    ORGANIZATION_ID("ORGANIZATION_ID");

    private String code;

    GeneralFormDataSourceType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static GeneralFormDataSourceType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (GeneralFormDataSourceType t : values()) {
            // equals is called on the argument, which is known to be non-null here. Matching is
            // case-sensitive, so user_name returns null. valueOf would also match these codes, but
            // it throws instead of returning null.
            if (code.equals(t.code)) {
                return t;
            }
        }
        return null;
    }
}
