/*
 * Maps the lowercase code group to the constant GROUP.
 */
package com.taltevo.rest.group;

public enum BroadcastOwnerType {
    GROUP("group");

    private String code;

    BroadcastOwnerType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static BroadcastOwnerType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (BroadcastOwnerType value : values()) {
            // Matching is case-sensitive, so GROUP in capitals, the constant's own name, returns
            // null here.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
