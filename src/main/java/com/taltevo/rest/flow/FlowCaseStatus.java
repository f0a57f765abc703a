/*
 * Maps the byte codes 0 through 5 to flow case statuses, each constant holding its own code.
 */
package com.taltevo.rest.flow;

public enum FlowCaseStatus {
    INVALID((byte) 0),
    INITIAL((byte) 1),
    PROCESS((byte) 2),
    FINISHED((byte) 3),
    ABSORTED((byte) 4),
    EVALUATE((byte) 5);

    private byte code;

    FlowCaseStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static FlowCaseStatus fromCode(Byte code) {
        // Null must return before the loop, because byteValue() on null throws. A code such as 6
        // or -1 falls through to null.
        if (code == null) {
            return null;
        }
        for (FlowCaseStatus t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
