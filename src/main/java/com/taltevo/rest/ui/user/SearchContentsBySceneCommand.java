/*
 * Holds the inputs of a keyword search scoped to a scene: the scene token, the content type to
 * search, the keyword, and paging by anchor and page size.
 */
package com.taltevo.rest.ui.user;

public class SearchContentsBySceneCommand {

    private String contentType;
    private String keyword;
    /**
     * Boxed Long, so an omitted anchor stays null instead of defaulting to 0.
     */
    private Long pageAnchor;
    /**
     * Boxed Integer that stays null when the caller sends no size, because no default is applied
     * in this class.
     */
    private Integer pageSize;
    private String sceneToken;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
