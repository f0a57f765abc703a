/*
 * Paged query for the caller's approvals in a scene, with full getters and setters for the query
 * type, page anchor and scene token.
 */
package com.taltevo.rest.approval;

public class ListMyApprovalsBySceneCommand {
    /**
     * Stored without checks; ApprovalQueryType defines codes 1 and 2.
     */
    private Byte queryType;
    private Long pageAnchor;
    private String sceneToken;

    public Byte getQueryType() {
        return queryType;
    }

    public void setQueryType(Byte queryType) {
        this.queryType = queryType;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
