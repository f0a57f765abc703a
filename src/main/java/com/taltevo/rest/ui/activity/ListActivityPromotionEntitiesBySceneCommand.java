/*
 * Carries a by-scene promotion listing request: the scene token, publish and live privilege bytes,
 * a category filter, and paging by page size and page anchor. Size and anchor are nullable
 * wrappers, so an unset value reaches the reader as null rather than 0.
 */
package com.taltevo.rest.ui.activity;

public class ListActivityPromotionEntitiesBySceneCommand {

    private String sceneToken;
    private Byte publishPrivilege;
    private Byte livePrivilege;
    private Long categoryId;
    private Integer pageSize;
    private Long pageAnchor;

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public void setPublishPrivilege(Byte publishPrivilege) {
        this.publishPrivilege = publishPrivilege;
    }

    public void setLivePrivilege(Byte livePrivilege) {
        this.livePrivilege = livePrivilege;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
