/*
 * Group search request scoped by community and namespace, with a free query string, paged by a
 * Long anchor.
 */
package com.taltevo.rest.group;

public class SearchGroupCommand {

    private Long communityId;
    private Integer namespaceId;
    /**
     * The only readable field in this class. It is null until an anchor is set, for example on a
     * first page.
     */
    private Long pageAnchor;
    private String queryString;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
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

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }
}
