/*
 * Read-only forwarded-topic view holding forum and topic ids, a content URL and a subject string,
 * all of which stay null within this class.
 */
package com.taltevo.rest.forum;

public class ForwardTopicDTO {

    private Long forumId;
    private Long topicId;
    private String contentUrl;
    private String subject;

    public Long getForumId() {
        return forumId;
    }

    public Long getTopicId() {
        return topicId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getSubject() {
        return subject;
    }
}
