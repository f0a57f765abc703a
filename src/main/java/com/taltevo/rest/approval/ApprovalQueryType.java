/*
 * Two approval list queries, each tied to a fixed byte code: 1 for waiting and 2 for approved.
 */
package com.taltevo.rest.approval;

public enum ApprovalQueryType {
    WAITING_FOR_APPROVE((byte) 1),
    APPROVED((byte) 2);

    private byte code;

    ApprovalQueryType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
