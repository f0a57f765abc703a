/*
 * Describes one booking rule of a rental site: its id, status byte, rule date, the amorpm byte and
 * the owning site id, all read-only.
 */
package com.taltevo.rest.techpark.rental;

public class RentalSiteRulesDTO {

    private Long id;
    private Byte status;
    private Long ruleDate;
    private Byte amorpm;
    private Long rentalSiteId;

    public Long getId() {
        return id;
    }

    public Byte getStatus() {
        return status;
    }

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
