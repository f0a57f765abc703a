/*
 * String codes for launchpad item groups, matched case-sensitively.
 */
package com.taltevo.rest.launchpad;

public enum ItemGroup {
    OPPUSHACTIVITY("OPPushActivity"),
    OPPUSHBIZ("OPPushBiz"),
    GALLERY("Gallery");

    private String code;

    ItemGroup(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Uses String.equals, so "gallery" does not match GALLERY and returns null. A null code also
     * returns null; it is checked first because equals is called on it.
     */
    public static ItemGroup fromCode(String code) {
        if (code != null) {
            for (ItemGroup value : ItemGroup.values()) {
                if (code.equals(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
