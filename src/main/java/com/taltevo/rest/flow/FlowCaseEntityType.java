/*
 * Maps lower-case string codes to the kinds of flow case entity and back.
 */
package com.taltevo.rest.flow;

public enum FlowCaseEntityType {
    TEXT("text"),
    MULTI_LINE("multi_line"),
    LIST("list"),
    IMAGE("image"),
    FILE("file");

    private String code;

    FlowCaseEntityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static FlowCaseEntityType fromCode(String code) {
        // A null code returns early. Matching uses code.equals, so the lookup is case-sensitive:
        // "image" gives IMAGE, while "IMAGE" or "Image" gives null.
        if (code == null) {
            return null;
        }
        for (FlowCaseEntityType t : values()) {
            if (code.equals(t.code)) {
                return t;
            }
        }
        return null;
    }
}
