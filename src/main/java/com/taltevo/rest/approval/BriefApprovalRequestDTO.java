/*
 * Summary row for an approval request: its byte approval type code and its request token.
 */
package com.taltevo.rest.approval;

public class BriefApprovalRequestDTO {

    private Byte approvalType;
    private String requestToken;

    public Byte getApprovalType() {
        return approvalType;
    }

    public String getRequestToken() {
        return requestToken;
    }
}
