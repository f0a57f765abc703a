/*
 * String codes for organization group types; the only constant is DEPARTMENT, whose code equals
 * its name.
 */
package com.taltevo.rest.organization;

public enum OrganizationGroupType {
    DEPARTMENT("DEPARTMENT");

    private String code;

    OrganizationGroupType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Null returns null at once. Otherwise the scan is case-sensitive, so "DEPARTMENT" matches and
     * "department" returns null.
     */
    public static OrganizationGroupType fromCode(String code) {
        if (code != null) {
            for (OrganizationGroupType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
