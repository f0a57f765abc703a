/*
 * Category listing query that carries only a namespace id and no parent.
 */
package com.taltevo.rest.category;

public class ListCategoryV2Command {

    private Integer namespaceId;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
