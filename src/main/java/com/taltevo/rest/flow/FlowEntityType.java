/*
 * Pairs two entity kinds with their lower-case string codes; no reverse lookup exists.
 */
package com.taltevo.rest.flow;

public enum FlowEntityType {
    FLOW_USER("flow_user"),
    FLOW_SELECTION("flow_selection");

    private String code;

    FlowEntityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
