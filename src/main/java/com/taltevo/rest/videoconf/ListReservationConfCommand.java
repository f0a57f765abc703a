/*
 * Requests one page of reservations, set by a page size and an anchor.
 */
package com.taltevo.rest.videoconf;

public class ListReservationConfCommand {

    private Integer pageSize;
    /**
     * A Long, the same type as ListReservationConfResponse.nextPageAnchor, so a returned anchor
     * can be passed straight back for the next page.
     */
    private Long pageAnchor;

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
