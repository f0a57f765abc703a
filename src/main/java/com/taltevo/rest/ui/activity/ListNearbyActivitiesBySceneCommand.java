/*
 * Carries a nearby-activities request for a scene: tag, scope byte, category and content-category
 * filters, and a page anchor. The anchor alone also has a getter, so code holding the command can
 * read it back as well as set it.
 */
package com.taltevo.rest.ui.activity;

public class ListNearbyActivitiesBySceneCommand {

    private Long pageAnchor;
    private String tag;
    private Byte scope;
    private Long categoryId;
    private Long contentCategoryId;
    private String sceneToken;

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Takes any Byte, including null; no range check is made here.
     */
    public void setScope(Byte scope) {
        this.scope = scope;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setContentCategoryId(Long contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
