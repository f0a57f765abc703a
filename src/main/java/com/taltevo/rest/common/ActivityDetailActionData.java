/*
 * Action payload that points at one activity detail by its forum id and topic id, both nullable
 * Longs.
 */
package com.taltevo.rest.common;

public class ActivityDetailActionData {

    private Long forumId;
    private Long topicId;

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }
}
