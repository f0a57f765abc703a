package com.taltevo.rest.approval;

public class ApproveApprovalRequesBySceneCommand {

    private String requestToken;

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
