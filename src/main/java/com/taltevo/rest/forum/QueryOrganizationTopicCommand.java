/*
 * Holds the filters for querying an organization's topics: the organization, community and forum
 * ids, content and action categories, and a page anchor. Only the anchor and the organization id
 * can be read back. The other values are set-only.
 */
package com.taltevo.rest.forum;

public class QueryOrganizationTopicCommand {

    /**
     * Both categories are raw Long ids, not enum constants.
     */
    private Long contentCategory;
    private Long pageAnchor;
    private Long organizationId;
    private Long communityId;
    private Long forumId;
    private Long actionCategory;

    public void setContentCategory(Long contentCategory) {
        this.contentCategory = contentCategory;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setActionCategory(Long actionCategory) {
        this.actionCategory = actionCategory;
    }
}
