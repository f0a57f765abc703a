/*
 * Three approval request kinds with byte codes 1 to 3, plus fromCode to turn a stored code back
 * into a constant.
 */
package com.taltevo.rest.approval;

public enum ApprovalType {
    ABSENCE((byte) 1),
    EXCEPTION((byte) 2),
    OVERTIME((byte) 3);

    private byte code;

    ApprovalType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans values() in order; a null input, or an unmatched code such as 4, returns null instead
     * of throwing.
     */
    public static ApprovalType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ApprovalType t : values()) {
            if (code.byteValue() == t.code) {
                return t;
            }
        }
        return null;
    }
}
