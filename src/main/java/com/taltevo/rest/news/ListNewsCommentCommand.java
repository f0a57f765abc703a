/*
 * Request for a page of comments on one news item. newsToken and pageSize can only be set, while
 * pageAnchor can also be read back.
 */
package com.taltevo.rest.news;

public class ListNewsCommentCommand {

    private String newsToken;
    private Integer pageSize;
    private Long pageAnchor;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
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
