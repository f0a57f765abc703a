/*
 * Widget kinds mapped to String codes, such as NewsFlash for NEWS_FLASH, with getCode giving the
 * wire text.
 */
package com.taltevo.rest.launchpad;

public enum Widget {
    NAVIGATOR("Navigator"),
    BANNERS("Banners"),
    COUPONS("Coupons"),
    POSTS("Posts"),
    CALLPHONES("CallPhones"),
    ACTIONBARS("ActionBars"),
    NEWS("News"),
    NEWS_FLASH("NewsFlash");

    private String code;

    Widget(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact, case-sensitive match on the code. Both null input and unknown text such as
     * "newsflash" return null.
     */
    public static Widget fromCode(String code) {
        if (code != null) {
            for (Widget value : Widget.values()) {
                if (code.equals(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
