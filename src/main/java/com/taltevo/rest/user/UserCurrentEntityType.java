/*
 * Lists the entity types, each with a lowercase string code, and maps a code back to its constant.
 */
package com.taltevo.rest.user;

public enum UserCurrentEntityType {
    COMMUNITY("community"), FAMILY("family"), ENTERPRISE("enterprise"), ORGANIZATION("organization"), COMMUNITY_RESIDENTIAL("community_residential"), COMMUNITY_COMMERCIAL("community_commercial");

    private String code;

    UserCurrentEntityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans the constants in order using exact, case-sensitive equals: fromCode("family") gives
     * FAMILY, while "Family", an unknown code or null all give null.
     */
    public static UserCurrentEntityType fromCode(String code) {
        if (code != null) {
            for (UserCurrentEntityType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
