/*
 * Groups the rule slots of one date, given as the Long rentalDate, with getters only.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class RentalSiteDayRulesDTO {

    private Long rentalDate;
    private List<RentalSiteRulesDTO> siteRules;

    public Long getRentalDate() {
        return rentalDate;
    }

    public List<RentalSiteRulesDTO> getSiteRules() {
        return siteRules;
    }
}
