/*
 * Every field is a nullable wrapper or string with a plain getter and setter and no checks. An
 * unset community, status or anchor therefore reaches the reader as null rather than 0.
 */
package com.taltevo.rest.ui.organization;

/** One page of the task posts of a community in the current scene, narrowed to one task status. */
public class ListTaskPostsCommand {

    private String sceneToken;
    private Long communityId;
    private Byte taskStatus;
    /**
     * Paging anchor for the request; it holds null until setPageAnchor is called, and any Long
     * value, negative ones included, is stored unchanged.
     */
    private Long pageAnchor;

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public Byte getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Byte taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
