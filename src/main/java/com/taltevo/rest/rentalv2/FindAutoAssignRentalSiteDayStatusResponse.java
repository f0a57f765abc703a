/*
 * Day status result: a list of Long dayTimes and a list of RentalSiteNumberRuleDTO site numbers,
 * both returned as stored.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindAutoAssignRentalSiteDayStatusResponse {

    private List<Long> dayTimes;
    private List<RentalSiteNumberRuleDTO> siteNumbers;

    public List<Long> getDayTimes() {
        return dayTimes;
    }

    public List<RentalSiteNumberRuleDTO> getSiteNumbers() {
        return siteNumbers;
    }
}
