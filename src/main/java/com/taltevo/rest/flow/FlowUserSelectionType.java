/*
 * Two selection kinds with their lower-case string codes; no fromCode lookup is provided.
 */
package com.taltevo.rest.flow;

public enum FlowUserSelectionType {
    MANAGER("manager"),
    POSITION("position");

    private String code;

    FlowUserSelectionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
