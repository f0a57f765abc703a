package com.taltevo.rest.techpark.rental;

public class RentalSiteRulesDTO {

    private Long ruleDate;
    private Byte amorpm;
    private Long rentalSiteId;

    public Long getRuleDate() {
        return ruleDate;
    }

    public Byte getAmorpm() {
        return amorpm;
    }

    public Long getRentalSiteId() {
        return rentalSiteId;
    }
}
