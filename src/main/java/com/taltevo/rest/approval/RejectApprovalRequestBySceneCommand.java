/*
 * Write-only rejection request holding the approval request token, a free-text reason and the
 * scene token, each nullable and stored as given.
 */
package com.taltevo.rest.approval;

public class RejectApprovalRequestBySceneCommand {

    private String requestToken;
    private String reason;
    private String sceneToken;

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
