/*
 * Write-only request naming a forum, a topic and a community by Long id; no getters exist.
 */
package com.taltevo.rest.forum;

public class GetTopicCommand {

    private Long forumId;
    private Long topicId;
    private Long communityId;

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
