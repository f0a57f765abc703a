/*
 * Returns one page of recipients as InvitationDTO entries plus the anchor for continuing.
 */
package com.taltevo.rest.user;

import java.util.List;

public class ListRecipientCommandResponse {

    /**
     * Boxed Long, so the producer can leave it null; the paging semantics are decided there.
     */
    private Long nextPageAnchor;
    private List<InvitationDTO> recipientList;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }

    public List<InvitationDTO> getRecipientList() {
        return recipientList;
    }

    public void setRecipientList(List<InvitationDTO> recipientList) {
        this.recipientList = recipientList;
    }
}
