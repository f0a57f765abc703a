/*
 * Write-only request that holds a flow case id and a flowUserType string; no getters are declared.
 */
package com.taltevo.rest.flow;

public class GetFlowCaseDetailByIdCommand {

    private Long flowCaseId;
    private String flowUserType;

    public void setFlowCaseId(Long flowCaseId) {
        this.flowCaseId = flowCaseId;
    }

    public void setFlowUserType(String flowUserType) {
        this.flowUserType = flowUserType;
    }
}
