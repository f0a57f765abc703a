package com.taltevo.rest.approval;

public class RejectApprovalRequestBySceneCommand {

    private String requestToken;
    private String reason;

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
