/*
 * Maps the byte codes 0 to 3 onto the kinds of flow case search.
 */
package com.taltevo.rest.flow;

public enum FlowCaseSearchType {
    TODO_LIST((byte) 0),
    DONE_LIST((byte) 1),
    SUPERVISOR((byte) 2),
    APPLIER((byte) 3);

    private byte code;

    FlowCaseSearchType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static FlowCaseSearchType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (FlowCaseSearchType t : values()) {
            // byteValue() unboxes explicitly, which is safe only after the null check above. A
            // code of 4 or higher matches nothing and returns null.
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
