/*
 * Prices one conference account category with a single-account price, a multiple-account price and
 * a multipleAccountThreshold count, plus a minimum period and a capacity byte.
 */
package com.taltevo.rest.videoconf;

import java.math.BigDecimal;

public class ConfCategoryDTO {

    /**
     * Both prices are BigDecimal, so decimal amounts stay exact, and nothing in this type picks
     * one price over the other.
     */
    private BigDecimal singleAccountPrice;
    private BigDecimal multipleAccountPrice;
    /**
     * Boxed Integer; no rule that compares this threshold with a quantity is defined in this type,
     * and both this and minPeriod read as null until set.
     */
    private Integer multipleAccountThreshold;
    private Integer minPeriod;
    private Byte confCapacity;

    public BigDecimal getSingleAccountPrice() {
        return singleAccountPrice;
    }

    public void setSingleAccountPrice(BigDecimal singleAccountPrice) {
        this.singleAccountPrice = singleAccountPrice;
    }

    public BigDecimal getMultipleAccountPrice() {
        return multipleAccountPrice;
    }

    public void setMultipleAccountPrice(BigDecimal multipleAccountPrice) {
        this.multipleAccountPrice = multipleAccountPrice;
    }

    public Integer getMultipleAccountThreshold() {
        return multipleAccountThreshold;
    }

    public void setMultipleAccountThreshold(Integer multipleAccountThreshold) {
        this.multipleAccountThreshold = multipleAccountThreshold;
    }

    public Integer getMinPeriod() {
        return minPeriod;
    }

    public void setMinPeriod(Integer minPeriod) {
        this.minPeriod = minPeriod;
    }

    public Byte getConfCapacity() {
        return confCapacity;
    }

    public void setConfCapacity(Byte confCapacity) {
        this.confCapacity = confCapacity;
    }
}
