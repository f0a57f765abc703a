/*
 * Write-only query that selects one approval request by its token, scoped to a scene token, to
 * fetch its log and flow.
 */
package com.taltevo.rest.approval;

public class ListApprovalLogAndFlowOfRequestBySceneCommand {

    private String requestToken;
    private String sceneToken;

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
