/*
 * Returns one page of AttachmentDTO items together with the anchor for continuing the listing.
 */
package com.taltevo.rest.yellowPage;

import java.util.List;

public class ListAttachmentsResponse {

    /**
     * The setter keeps the given list reference, so later changes to that list show through the
     * getter.
     */
    private List<AttachmentDTO> attachments;
    private Long nextPageAnchor;

    public List<AttachmentDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentDTO> attachments) {
        this.attachments = attachments;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
