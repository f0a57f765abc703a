/*
 * One bookable slot of a site on a date: its id, site number, begin and end times, a half-day
 * marker, status and exclusivity bytes, a count and two prices. All fields are read-only here.
 */
package com.taltevo.rest.rentalv2;

import java.math.BigDecimal;

public class RentalSiteRulesDTO {

    private Long id;
    /**
     * Nothing here makes this match the siteNumber of an enclosing RentalSiteNumberRuleDTO.
     */
    private String siteNumber;
    private Long ruleDate;
    private Long beginTime;
    private Long endTime;
    private Byte amorpm;
    /**
     * SiteRuleStatus.fromCode maps 1 to 4 to OPEN, CLOSE, EARLY and LATE; 0 and other codes give
     * null.
     */
    private Byte status;
    private Byte exclusiveFlag;
    private Double counts;
    private BigDecimal price;
    /**
     * A second BigDecimal beside price; nothing here relates the two amounts.
     */
    private BigDecimal originalPrice;

    public Long getId() {
        return id;
    }

    public String getSiteNumber() {
        return siteNumber;
    }

    public Long getRuleDate() {
        return ruleDate;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Byte getAmorpm() {
        return amorpm;
    }

    public Byte getStatus() {
        return status;
    }

    public Byte getExclusiveFlag() {
        return exclusiveFlag;
    }

    public Double getCounts() {
        return counts;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }
}
