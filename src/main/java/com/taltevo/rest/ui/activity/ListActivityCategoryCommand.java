/*
 * Carries a category id and a namespace id for an activity-category listing; both may stay null.
 */
package com.taltevo.rest.ui.activity;

public class ListActivityCategoryCommand {

    private Long categoryId;
    private Integer namespaceId;

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
