/*
 * Read-only key/value entry tagged with an entityType string; all three fields stay null within
 * this class.
 */
package com.taltevo.rest.flow;

public class FlowCaseEntity {

    private String entityType;
    private String key;
    private String value;

    public String getEntityType() {
        return entityType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
