/*
 * Carries a site's rules grouped by day, one RentalSiteDayRulesDTO per rentalDate.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindRentalSiteMonthStatusCommandResponse {

    private List<RentalSiteDayRulesDTO> siteDays;

    public List<RentalSiteDayRulesDTO> getSiteDays() {
        return siteDays;
    }
}
