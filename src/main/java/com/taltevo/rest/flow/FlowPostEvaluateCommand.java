/*
 * Write-only request that submits evaluation scores: the user, flow case and node ids, plus a list
 * of per-item FlowEvaluateItemStar entries. The list is stored by reference, not copied.
 */
package com.taltevo.rest.flow;

import java.util.List;

public class FlowPostEvaluateCommand {

    private Long userId;
    private Long flowCaseId;
    private Long flowNodeId;
    private List<FlowEvaluateItemStar> stars;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setFlowCaseId(Long flowCaseId) {
        this.flowCaseId = flowCaseId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
    }

    public void setStars(List<FlowEvaluateItemStar> stars) {
        this.stars = stars;
    }
}
