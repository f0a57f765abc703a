/*
 * Maps each scene constant to the lowercase string code it is written as, and resolves a code back
 * to its constant.
 */
package com.taltevo.rest.ui.user;

public enum SceneType {
    DEFAULT("default"), FAMILY("family"), PM_ADMIN("pm_admin"), PARK_TOURIST("park_tourist"), ENTERPRISE("enterprise"), ENTERPRISE_NOAUTH("enterprise_noauth");

    private String code;

    SceneType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans values() with case-sensitive equals, so a null, unknown or differently cased code such
     * as "Family" returns null rather than throwing.
     */
    public static SceneType fromCode(String code) {
        if (code != null) {
            for (SceneType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
