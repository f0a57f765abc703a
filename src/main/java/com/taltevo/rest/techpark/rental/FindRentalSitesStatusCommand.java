/*
 * Names one rental site and one rule date for a site status lookup; both are nullable Long values.
 */
package com.taltevo.rest.techpark.rental;

public class FindRentalSitesStatusCommand {
    private Long rentalSiteId;
    private Long ruleDate;

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public void setRuleDate(Long ruleDate) {
        this.ruleDate = ruleDate;
    }
}
