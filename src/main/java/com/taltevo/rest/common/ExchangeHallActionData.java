/*
 * Action payload for an exchange hall entry: a tag string and a category id, both optional and
 * unchecked.
 */
package com.taltevo.rest.common;

public class ExchangeHallActionData {

    private String tag;
    private Long categoryId;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
