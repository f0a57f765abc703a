/*
 * Collects the inputs for posting a comment: the target forum and topic, content with its content
 * type, attachments, and two parent ids. There are only setters, and each stores its argument as
 * given.
 */
package com.taltevo.rest.forum;

import java.util.ArrayList;

public class NewCommentCommand {

    private Long forumId;
    private Long topicId;
    /**
     * Typed as the concrete ArrayList, so a caller holding another List implementation must
     * convert it first. The setter keeps the caller's reference.
     */
    private ArrayList<AttachmentDescriptor> attachments;
    /**
     * A value such as text can be resolved with PostContentType.fromCode. Any other string gives
     * null there.
     */
    private String contentType;
    private String content;
    private Long parentCommentId;
    private Long parentId;

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setAttachments(ArrayList<AttachmentDescriptor> attachments) {
        this.attachments = attachments;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentCommentId(Long parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
