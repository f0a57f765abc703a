/*
 * Read-only description of one attachment to an activity: its own id, the owning activityId, a
 * name, a contentUrl and a fileSize. ListActivityAttachmentsResponse returns these in pages.
 */
package com.taltevo.rest.activity;

public class ActivityAttachmentDTO {

    private String name;
    private String contentUrl;
    private Long fileSize;
    private Long activityId;
    private Long id;

    public String getName() {
        return name;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Long getActivityId() {
        return activityId;
    }

    public Long getId() {
        return id;
    }
}
