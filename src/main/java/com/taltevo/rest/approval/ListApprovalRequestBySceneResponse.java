/*
 * Read-only page of brief approval requests, together with the Long anchor for the next page.
 */
package com.taltevo.rest.approval;

import java.util.List;

public class ListApprovalRequestBySceneResponse {

    private Long nextPageAnchor;
    private List<BriefApprovalRequestDTO> approvalRequestList;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<BriefApprovalRequestDTO> getApprovalRequestList() {
        return approvalRequestList;
    }
}
