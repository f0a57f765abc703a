/*
 * Carries only an approval id, set through its setter.
 */
package com.taltevo.rest.general_approval;

public class GetTemplateByApprovalIdCommand {

    private Long approvalId;

    public void setApprovalId(Long approvalId) {
        this.approvalId = approvalId;
    }
}
