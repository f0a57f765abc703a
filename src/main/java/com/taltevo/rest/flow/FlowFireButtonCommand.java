/*
 * Write-only request for pressing a flow button on a case. It holds the button and case ids, a
 * step count, content and image strings, a single entity id with its type string, a list of
 * FlowEntitySel selections, and a title. Only setters exist, so the class simply stores what it is
 * given.
 */
package com.taltevo.rest.flow;

import java.util.List;

public class FlowFireButtonCommand {

    private Long buttonId;
    private Long flowCaseId;
    private Long stepCount;
    private String content;
    private List<String> images;
    private Long entityId;
    private String flowEntityType;
    private List<FlowEntitySel> entitySel;
    private String title;

    public void setButtonId(Long buttonId) {
        this.buttonId = buttonId;
    }

    public void setFlowCaseId(Long flowCaseId) {
        this.flowCaseId = flowCaseId;
    }

    public void setStepCount(Long stepCount) {
        this.stepCount = stepCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The list is stored by reference, not copied, so later edits to the caller's list stay
     * visible here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setFlowEntityType(String flowEntityType) {
        this.flowEntityType = flowEntityType;
    }

    public void setEntitySel(List<FlowEntitySel> entitySel) {
        this.entitySel = entitySel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
