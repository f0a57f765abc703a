/*
 * Describes one item by name, BigDecimal price and count; counts is the only field with a setter,
 * and it accepts null as well.
 */
package com.taltevo.rest.techpark.rental;

import java.math.BigDecimal;

public class SiteItemDTO {

    private String itemName;
    private BigDecimal itemPrice;
    private Integer counts;

    public String getItemName() {
        return itemName;
    }

    public BigDecimal getItemPrice() {
        return itemPrice;
    }

    public Integer getCounts() {
        return counts;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }
}
