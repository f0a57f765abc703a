/*
 * Write-only request naming a forum id and a topic id, with the same fields as
 * CancelLikeTopicCommand.
 */
package com.taltevo.rest.forum;

public class LikeTopicCommand {

    private Long forumId;
    private Long topicId;

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }
}
