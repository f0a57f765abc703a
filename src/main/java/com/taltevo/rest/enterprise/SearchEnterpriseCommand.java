/*
 * Holds a search keyword and its scope, given as a community id and a namespace id, plus paging by
 * a Long pageAnchor and an Integer pageSize. All fields are nullable, so callers decide how an
 * unset keyword, anchor or size is treated.
 */
package com.taltevo.rest.enterprise;

public class SearchEnterpriseCommand {

    private Long communityId;
    private String keyword;
    private Integer namespaceId;
    private Long pageAnchor;
    /**
     * pageSize has no bounds here, and zero, negative or null values are stored unchanged.
     */
    private Integer pageSize;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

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

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
