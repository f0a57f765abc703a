/*
 * Request selecting one attachment by attachmentId within the activity given by activityId; both
 * values are set through setters.
 */
package com.taltevo.rest.activity;

public class DownloadActivityAttachmentCommand {

    private Long activityId;
    private Long attachmentId;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }
}
