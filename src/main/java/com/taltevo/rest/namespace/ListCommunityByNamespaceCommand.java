/*
 * Request fields for a paged community listing: a namespace id and a Long page anchor, both
 * nullable wrappers stored as given.
 */
package com.taltevo.rest.namespace;

public class ListCommunityByNamespaceCommand {

    private Integer namespaceId;
    private Long pageAnchor;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
