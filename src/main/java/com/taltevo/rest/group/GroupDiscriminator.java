/*
 * Maps the lowercase codes "family" and "enterprise" to constants and back. fromCode scans
 * values() in order with case-sensitive equals, returning null for null or unmatched input, so
 * "Family" gives null.
 */
package com.taltevo.rest.group;

public enum GroupDiscriminator {
    FAMILY("family"),
    ENTERPRISE("enterprise");

    private String code;

    GroupDiscriminator(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static GroupDiscriminator fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (GroupDiscriminator value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
