package com.taltevo.rest.approval;

public class ListApprovalCategoryBySceneCommand {

    private Byte approvalType;

    public void setApprovalType(Byte approvalType) {
        this.approvalType = approvalType;
    }
}
