/*
 * Write-only request to forward a topic: a forum id, a topic id and accompanying content text,
 * with no getters.
 */
package com.taltevo.rest.forum;

public class ForwardTopicCommand {

    private Long forumId;
    private Long topicId;
    private String content;

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
