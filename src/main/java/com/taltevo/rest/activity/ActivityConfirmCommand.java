/*
 * Request identifying a roster entry by rosterId, with a confirmFamilyId and a targetName. Only
 * rosterId can be read back as well as set.
 */
package com.taltevo.rest.activity;

public class ActivityConfirmCommand {

    private Long rosterId;
    private Long confirmFamilyId;
    private String targetName;

    public Long getRosterId() {
        return rosterId;
    }

    public void setRosterId(Long rosterId) {
        this.rosterId = rosterId;
    }

    public void setConfirmFamilyId(Long confirmFamilyId) {
        this.confirmFamilyId = confirmFamilyId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
