/*
 * Gathers what is needed to create a topic: the forum, the subject and the content with its type,
 * attachments, an optional embedded app id and JSON payload, a creator tag, a content category,
 * and a visible region given as a type byte plus an id. Only setters exist, and each stores its
 * argument unchanged.
 */
package com.taltevo.rest.forum;

import java.util.List;

public class NewTopicCommand {

    private Long forumId;
    private Long visibleRegionId;
    private String content;
    private Long embeddedAppId;
    /**
     * PostEntityTag.fromCode turns USER into a constant. Any other string, including lowercase
     * user, gives null.
     */
    private String creatorTag;
    private Byte visibleRegionType;
    private String contentType;
    private String embeddedJson;
    private String subject;
    /**
     * The caller's list is kept by reference, so later changes to it show through here.
     */
    private List<AttachmentDescriptor> attachments;
    private Long contentCategory;

    public void setContentCategory(Long contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setVisibleRegionId(Long visibleRegionId) {
        this.visibleRegionId = visibleRegionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmbeddedAppId(Long embeddedAppId) {
        this.embeddedAppId = embeddedAppId;
    }

    public void setCreatorTag(String creatorTag) {
        this.creatorTag = creatorTag;
    }

    public void setVisibleRegionType(Byte visibleRegionType) {
        this.visibleRegionType = visibleRegionType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEmbeddedJson(String embeddedJson) {
        this.embeddedJson = embeddedJson;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAttachments(List<AttachmentDescriptor> attachments) {
        this.attachments = attachments;
    }
}
