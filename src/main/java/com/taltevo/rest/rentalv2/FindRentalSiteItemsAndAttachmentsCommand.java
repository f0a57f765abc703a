/*
 * Request naming one rental site and a list of rule ids for it. Both fields can be set but not
 * read back.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindRentalSiteItemsAndAttachmentsCommand {

    private Long rentalSiteId;
    private List<Long> rentalSiteRuleIds;

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public void setRentalSiteRuleIds(List<Long> rentalSiteRuleIds) {
        this.rentalSiteRuleIds = rentalSiteRuleIds;
    }
}
