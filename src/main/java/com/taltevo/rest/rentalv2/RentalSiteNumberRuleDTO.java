/*
 * Holds the rule slots of one site number, kept as a String rather than a number.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class RentalSiteNumberRuleDTO {

    private String siteNumber;
    private List<RentalSiteRulesDTO> siteRules;

    public String getSiteNumber() {
        return siteNumber;
    }

    public List<RentalSiteRulesDTO> getSiteRules() {
        return siteRules;
    }
}
