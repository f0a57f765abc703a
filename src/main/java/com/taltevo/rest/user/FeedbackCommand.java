/*
 * Holds a feedback submission: free-text content, a contact string, a feedback type, the target it
 * concerns by id and Byte type, and a content category.
 */
package com.taltevo.rest.user;

public class FeedbackCommand {

    private String contact;
    /**
     * A primitive long, unlike the boxed fields: it can never be null and defaults to 0 when a
     * caller never sets it, so 0 cannot be told apart from absent.
     */
    private long contentCategory;
    private Byte feedbackType;
    private Long targetId;
    private Byte targetType;
    private String content;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(long contentCategory) {
        this.contentCategory = contentCategory;
    }

    public Byte getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(Byte feedbackType) {
        this.feedbackType = feedbackType;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Byte getTargetType() {
        return targetType;
    }

    public void setTargetType(Byte targetType) {
        this.targetType = targetType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
