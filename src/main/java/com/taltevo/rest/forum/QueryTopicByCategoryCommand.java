/*
 * Carries the filters for listing topics by category: forum and community ids, content and action
 * categories, an entity tag, a page anchor and a page size. Every value has a setter, but only the
 * page anchor has a getter.
 */
package com.taltevo.rest.forum;

public class QueryTopicByCategoryCommand {

    private Integer pageSize;
    private Long forumId;
    private Long communityId;
    private Long contentCategory;
    private Long actionCategory;
    private Long pageAnchor;
    /**
     * A string such as USER, which PostEntityTag.fromCode resolves. Other values give null there.
     */
    private String entityTag;

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setContentCategory(Long contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setActionCategory(Long actionCategory) {
        this.actionCategory = actionCategory;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setEntityTag(String entityTag) {
        this.entityTag = entityTag;
    }
}
