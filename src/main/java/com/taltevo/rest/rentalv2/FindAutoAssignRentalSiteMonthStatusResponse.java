/*
 * Holds a list of site names next to a list of per-day site-number rule groups. Both fields have
 * getters only, so only reflection can fill them.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindAutoAssignRentalSiteMonthStatusResponse {

    private List<String> siteNames;
    private List<RentalSiteNumberDayRulesDTO> siteDays;

    public List<String> getSiteNames() {
        return siteNames;
    }

    public List<RentalSiteNumberDayRulesDTO> getSiteDays() {
        return siteDays;
    }
}
