/*
 * Holds a topic search request: the query string plus community, forum and namespace scope, a
 * search flag, and a page anchor for paging. Only the anchor can be read back.
 */
package com.taltevo.rest.forum;

public class SearchTopicCommand {

    private Long communityId;
    /**
     * namespaceId and searchFlag are Integer, while the other ids are Long.
     */
    private Integer namespaceId;
    private String queryString;
    private Long pageAnchor;
    private Integer searchFlag;
    private Long forumId;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setSearchFlag(Integer searchFlag) {
        this.searchFlag = searchFlag;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }
}
