/*
 * Search content kinds keyed by lower-case strings, with a reverse lookup by exact string.
 */
package com.taltevo.rest.search;

public enum SearchContentType {
    NEWS("news"),
    ACTIVITY("activity"),
    LAUNCHPADITEM("launchpaditem"),
    SHOP("shop");

    private String code;

    SearchContentType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * equals makes the match case-sensitive: "shop" gives SHOP, while "Shop" or null give null.
     */
    public static SearchContentType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (SearchContentType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
