/*
 * Launchpad style names mapped to their String codes, such as Metro for METRO.
 */
package com.taltevo.rest.launchpad;

public enum Style {
    DEFAULT("Default"),
    METRO("Metro"),
    LIGHT("Light"),
    GALLERY("Gallery");

    private String code;

    Style(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Case-sensitive match, so "metro" returns null. A null code is checked before equals is
     * called on it.
     */
    public static Style fromCode(String code) {
        if (code != null) {
            for (Style value : Style.values()) {
                if (code.equals(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
