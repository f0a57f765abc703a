/*
 * Write-only query for approval categories, filtered by a byte approval type code within a scene
 * token.
 */
package com.taltevo.rest.approval;

public class ListApprovalCategoryBySceneCommand {

    private Byte approvalType;
    private String sceneToken;

    public void setApprovalType(Byte approvalType) {
        this.approvalType = approvalType;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
