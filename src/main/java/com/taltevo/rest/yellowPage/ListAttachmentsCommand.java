/*
 * Requests one page of attachments for an owner id, with a paging anchor and a page size.
 */
package com.taltevo.rest.yellowPage;

public class ListAttachmentsCommand {

    private Long ownerId;
    private Long pageAnchor;
    /**
     * pageSize is neither checked nor defaulted here, so a null, zero or negative value reaches
     * the reader as sent.
     */
    private Integer pageSize;

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
