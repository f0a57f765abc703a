/*
 * Request rejecting a roster entry: a rosterId, the familyId concerned and a reason text. Only
 * rosterId has a getter as well as a setter.
 */
package com.taltevo.rest.activity;

public class ActivityRejectCommand {

    private String reason;
    private Long rosterId;
    private Long familyId;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getRosterId() {
        return rosterId;
    }

    public void setRosterId(Long rosterId) {
        this.rosterId = rosterId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }
}
