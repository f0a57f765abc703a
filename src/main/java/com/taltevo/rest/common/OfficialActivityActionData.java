/*
 * Action payload holding only a category id, a nullable Long that stays null when unset.
 */
package com.taltevo.rest.common;

public class OfficialActivityActionData {

    private Long categoryId;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
