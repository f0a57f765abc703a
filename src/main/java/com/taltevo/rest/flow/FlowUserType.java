/*
 * Four flow user roles with lower-case string codes; there is no conversion back from a string.
 */
package com.taltevo.rest.flow;

public enum FlowUserType {
    APPLIER("applier"),
    PROCESSOR("processor"),
    SUPERVISOR("supervisor"),
    NO_USER("no_user");

    private String code;

    FlowUserType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
