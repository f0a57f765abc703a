/*
 * One page of ActivityAttachmentDTO entries plus a nextPageAnchor, both exposed read-only.
 */
package com.taltevo.rest.activity;

import java.util.List;

public class ListActivityAttachmentsResponse {

    private Long nextPageAnchor;
    private List<ActivityAttachmentDTO> attachments;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<ActivityAttachmentDTO> getAttachments() {
        return attachments;
    }
}
