/*
 * Read-only page of BriefNewsDTO items with the anchor for the next page; it has no setters.
 */
package com.taltevo.rest.news;

import java.util.List;

public class ListNewsResponse {

    private List<BriefNewsDTO> newsList;
    private Long nextPageAnchor;

    public List<BriefNewsDTO> getNewsList() {
        return newsList;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }
}
