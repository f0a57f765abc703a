/*
 * Task categories with string codes equal to their names, PUBLIC_AREA and PRIVATE_OWNER.
 * OrganizationTaskDTO keeps this kind of value in its taskCategory string.
 */
package com.taltevo.rest.organization;

public enum OrganizationTaskCategory {
    PUBLIC_AREA("PUBLIC_AREA"), PRIVATE_OWNER("PRIVATE_OWNER");

    private String code;

    OrganizationTaskCategory(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Case-sensitive lookup: "PRIVATE_OWNER" gives PRIVATE_OWNER, while null, lowercase or unknown
     * codes give null.
     */
    public static OrganizationTaskCategory fromCode(String code) {
        if (code != null) {
            for (OrganizationTaskCategory value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
