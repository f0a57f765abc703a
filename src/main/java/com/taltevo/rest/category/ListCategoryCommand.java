/*
 * Category listing query scoped to a namespace id, with a parent id that stays null when no parent
 * is set.
 */
package com.taltevo.rest.category;

public class ListCategoryCommand {

    private Integer namespaceId;
    private Long parentId;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
