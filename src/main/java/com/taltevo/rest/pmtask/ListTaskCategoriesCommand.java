/*
 * Request parameters of an Integer namespace id and a Long parent id, both null until their
 * setters run.
 */
package com.taltevo.rest.pmtask;

public class ListTaskCategoriesCommand {

    private Integer namespaceId;
    private Long parentId;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
