/*
 * Read-only detail of one approval request: its title, punch date, exception half-day type,
 * approval type and status codes, and its log and flow entries.
 */
package com.taltevo.rest.approval;

import java.util.List;

public class ListApprovalLogAndFlowOfRequestBySceneResponse {

    private String title;
    private Long punchDate;
    private Byte exceptionRequestType;
    private Byte approveType;
    private Byte approvalStatus;
    /**
     * The getter returns the stored reference, which is null until something assigns it.
     */
    private List<ApprovalLogAndFlowOfRequestDTO> approvalLogAndFlowOfRequestList;

    public String getTitle() {
        return title;
    }

    public Long getPunchDate() {
        return punchDate;
    }

    public Byte getExceptionRequestType() {
        return exceptionRequestType;
    }

    public Byte getApproveType() {
        return approveType;
    }

    public Byte getApprovalStatus() {
        return approvalStatus;
    }

    public List<ApprovalLogAndFlowOfRequestDTO> getApprovalLogAndFlowOfRequestList() {
        return approvalLogAndFlowOfRequestList;
    }
}
