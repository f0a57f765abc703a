/*
 * Write-only pairing of an entity id with an entity type string; no getters are declared.
 */
package com.taltevo.rest.flow;

public class FlowEntitySel {

    private Long entityId;
    private String flowEntityType;

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setFlowEntityType(String flowEntityType) {
        this.flowEntityType = flowEntityType;
    }
}
