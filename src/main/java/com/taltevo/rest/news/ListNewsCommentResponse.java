/*
 * Both fields are mutable and nullable. setCommentList keeps the caller's list reference, so the
 * page shares that list rather than owning a copy.
 */
package com.taltevo.rest.news;

import java.util.List;

/**
 * The payload of ListNewsCommentRestResponse: one page of comments and the next page's anchor.
 */
public class ListNewsCommentResponse {

    private Long nextPageAnchor;
    private List<NewsCommentDTO> commentList;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }

    public List<NewsCommentDTO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NewsCommentDTO> commentList) {
        this.commentList = commentList;
    }
}
