/*
 * Carries a by-scene news listing request with a category filter and anchor-based paging by page
 * anchor and page size. The anchor is the one field that can also be read back through a getter.
 */
package com.taltevo.rest.ui.news;

public class ListNewsBySceneCommand {

    private Long pageAnchor;
    private Integer pageSize;
    private Long categoryId;
    private String sceneToken;

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
