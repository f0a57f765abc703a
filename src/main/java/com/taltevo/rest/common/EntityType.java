/*
 * Two entity kinds keyed by the lowercase string codes user and group.
 */
package com.taltevo.rest.common;

public enum EntityType {
    USER("user"),
    GROUP("group");

    private String code;

    EntityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matching uses case-sensitive equals, so the string USER returns null, and a null input
     * returns null too.
     */
    public static EntityType fromCode(String code) {
        if (code != null) {
            for (EntityType value : EntityType.values()) {
                if (code.equals(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
