/*
 * Carries the forum id, topic id, page anchor and page size for listing a topic's comments. Only
 * the anchor can be read back from this object.
 */
package com.taltevo.rest.forum;

public class ListTopicCommentCommand {

    private Long forumId;
    private Long topicId;
    private Long pageAnchor;
    private Integer pageSize;

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
