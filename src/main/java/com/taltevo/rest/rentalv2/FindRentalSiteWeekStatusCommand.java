/*
 * Request for one site's week status, shaped like the month request: a site id and a ruleDate as a
 * Long, both readable and writable.
 */
package com.taltevo.rest.rentalv2;

public class FindRentalSiteWeekStatusCommand {
    private Long rentalSiteId;
    private Long ruleDate;

    public Long getRentalSiteId() {
        return rentalSiteId;
    }

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public Long getRuleDate() {
        return ruleDate;
    }

    public void setRuleDate(Long ruleDate) {
        this.ruleDate = ruleDate;
    }
}
