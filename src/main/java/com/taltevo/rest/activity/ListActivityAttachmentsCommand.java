/*
 * Request for the attachments of an activityId, paged by pageAnchor; only pageAnchor can also be
 * read back.
 */
package com.taltevo.rest.activity;

public class ListActivityAttachmentsCommand {

    private Long activityId;
    private Long pageAnchor;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
