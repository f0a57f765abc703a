/*
 * Pairs a rule id with a rental count, a Double, so fractional counts fit. Both fields are
 * readable and writable.
 */
package com.taltevo.rest.rentalv2;

public class RentalBillRuleDTO {

    private Double rentalCount;
    private Long ruleId;

    public Double getRentalCount() {
        return rentalCount;
    }

    public void setRentalCount(Double rentalCount) {
        this.rentalCount = rentalCount;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }
}
