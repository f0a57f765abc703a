/*
 * Read-only flow button record holding an id, a name, a step-type string and two Byte flags. No
 * setters or constructor are declared, so within this class every field keeps its null default.
 */
package com.taltevo.rest.flow;

public class FlowButtonDTO {

    private Long id;
    private String buttonName;
    private String flowStepType;
    private Byte needProcessor;
    private Byte needSubject;

    public Long getId() {
        return id;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getFlowStepType() {
        return flowStepType;
    }

    public Byte getNeedProcessor() {
        return needProcessor;
    }

    public Byte getNeedSubject() {
        return needSubject;
    }
}
