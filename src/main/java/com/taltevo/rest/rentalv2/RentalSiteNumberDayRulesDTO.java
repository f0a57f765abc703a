/*
 * For one rentalDate, lists the rules split by site number, one RentalSiteNumberRuleDTO per
 * number.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class RentalSiteNumberDayRulesDTO {

    private Long rentalDate;
    private List<RentalSiteNumberRuleDTO> siteNumbers;

    public Long getRentalDate() {
        return rentalDate;
    }

    public List<RentalSiteNumberRuleDTO> getSiteNumbers() {
        return siteNumbers;
    }
}
