/*
 * Maps lower-case string codes to the kinds of flow step and back.
 */
package com.taltevo.rest.flow;

public enum FlowStepType {
    APPROVE_STEP("approve_step"),
    REJECT_STEP("reject_step"),
    COMMENT_STEP("comment_step"),
    ABSORT_STEP("absort_step"),
    REMINDER_STEP("reminder_step"),
    NO_STEP("no_step"),
    START_STEP("start_step"),
    TRANSFER_STEP("transfer_step"),
    EVALUATE_STEP("evaluate_step"),
    END_STEP("end_step");

    private String code;

    FlowStepType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static FlowStepType fromCode(String code) {
        // The lookup is a linear, case-sensitive equals scan. "reject_step" gives REJECT_STEP,
        // while "REJECT_STEP", null or an unknown string gives null. NO_STEP is a real constant,
        // so a null result never means NO_STEP.
        if (code == null) {
            return null;
        }
        for (FlowStepType t : values()) {
            if (code.equals(t.code)) {
                return t;
            }
        }
        return null;
    }
}
