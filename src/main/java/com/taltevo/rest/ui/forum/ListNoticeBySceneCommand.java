/*
 * Carries a by-scene notice listing request: the scene token, a publish-status byte, and
 * anchor-based paging by page anchor and page size. All four are nullable and set-only.
 */
package com.taltevo.rest.ui.forum;

public class ListNoticeBySceneCommand {

    private Long pageAnchor;
    private Integer pageSize;
    private Byte publishStatus;
    private String sceneToken;

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPublishStatus(Byte publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
