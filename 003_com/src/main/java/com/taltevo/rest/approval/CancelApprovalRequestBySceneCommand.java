package com.taltevo.rest.approval;

public class CancelApprovalRequestBySceneCommand {

    private String requestToken;

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
