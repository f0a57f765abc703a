package com.taltevo.rest.approval;

public class ListApprovalLogAndFlowOfRequestBySceneCommand {

    private String requestToken;

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
