package com.taltevo.rest.approval;

public class ListApprovalRequestBySceneCommand {

    private Byte approvalType;
    private Long pageAnchor;

    public void setApprovalType(Byte approvalType) {
        this.approvalType = approvalType;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
