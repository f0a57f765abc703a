/*
 * Request pairing a rental site id with a list of RentalBillRuleDTO rules; the list is stored as
 * passed, not copied.
 */
package com.taltevo.rest.techpark.rental;

import com.taltevo.rest.rentalv2.RentalBillRuleDTO;

import java.util.List;

public class AddRentalBillCommand {
    private Long rentalSiteId;
    private List<RentalBillRuleDTO> rules;

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public void setRules(List<RentalBillRuleDTO> rules) {
        this.rules = rules;
    }
}
