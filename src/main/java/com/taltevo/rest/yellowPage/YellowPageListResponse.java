/*
 * One page of YellowPageDTO entries plus nextPageAnchor; the list is stored and returned as the
 * same reference, and both fields stay null until set.
 */
package com.taltevo.rest.yellowPage;

import java.util.List;

public class YellowPageListResponse {

    private List<YellowPageDTO> yellowPages;
    private Long nextPageAnchor;

    public List<YellowPageDTO> getYellowPages() {
        return yellowPages;
    }

    public void setYellowPages(List<YellowPageDTO> yellowPages) {
        this.yellowPages = yellowPages;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
