/*
 * Configures a news widget instance with a category id and a time widget style string.
 */
package com.taltevo.rest.widget;

public class NewsInstanceConfig {

    private Long categoryId;
    /**
     * The style is stored as a raw string and is not checked against the TimeWidgetStyle codes
     * here.
     */
    private String timeWidgetStyle;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTimeWidgetStyle() {
        return timeWidgetStyle;
    }

    public void setTimeWidgetStyle(String timeWidgetStyle) {
        this.timeWidgetStyle = timeWidgetStyle;
    }
}
