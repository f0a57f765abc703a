/*
 * Write-only paged query for approval requests of one byte type code in a scene, with a Long page
 * anchor that stays null unless set.
 */
package com.taltevo.rest.approval;

public class ListApprovalRequestBySceneCommand {

    private Byte approvalType;
    private Long pageAnchor;
    private String sceneToken;

    public void setApprovalType(Byte approvalType) {
        this.approvalType = approvalType;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
