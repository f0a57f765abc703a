/*
 * Names a rental site by id and carries a list of RentalBillRuleDTO rules; the list is stored and
 * returned by reference, without copying.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class AddRentalBillCommand {
    private Long rentalSiteId;
    private List<RentalBillRuleDTO> rules;

    public Long getRentalSiteId() {
        return rentalSiteId;
    }

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public List<RentalBillRuleDTO> getRules() {
        return rules;
    }

    public void setRules(List<RentalBillRuleDTO> rules) {
        this.rules = rules;
    }
}
