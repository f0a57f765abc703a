/*
 * Names the parent id whose display mode is requested.
 */
package com.taltevo.rest.yellowPage;

public class GetServiceAllianceDisplayModeCommand {

    private Long parentId;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
