/*
 * Read-only charge option: a BigDecimal amount covering a number of months on a given card type.
 */
package com.taltevo.rest.techpark.park;

import java.math.BigDecimal;

public class ParkingChargeDTO {

    private BigDecimal amount;
    private Integer months;
    private String cardType;

    public BigDecimal getAmount() {
        return amount;
    }

    public Integer getMonths() {
        return months;
    }

    public String getCardType() {
        return cardType;
    }
}
