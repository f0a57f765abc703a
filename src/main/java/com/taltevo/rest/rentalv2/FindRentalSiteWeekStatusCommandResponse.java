/*
 * Pairs a list of day time values with per-day rule groups; nothing here ties the two lists'
 * lengths or order together.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindRentalSiteWeekStatusCommandResponse {

    private List<Long> dayTimes;
    private List<RentalSiteDayRulesDTO> siteDays;

    public List<Long> getDayTimes() {
        return dayTimes;
    }

    public List<RentalSiteDayRulesDTO> getSiteDays() {
        return siteDays;
    }
}
