/*
 * Maps time widget styles to the string codes used for them.
 */
package com.taltevo.rest.widget;

public enum TimeWidgetStyle {
    DATE("date"),
    TIME_ONLY("time");

    private String code;

    TimeWidgetStyle(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matches with equals, so the lookup is case-sensitive. For example, "date" gives DATE, while
     * "Date" or null gives null.
     */
    public static TimeWidgetStyle fromCode(String code) {
        if (code != null) {
            for (TimeWidgetStyle value : TimeWidgetStyle.values()) {
                if (code.equals(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
