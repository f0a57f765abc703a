/*
 * Request describing a parking recharge: community, owner, plate number, card type, amount, number
 * of months and validity period.
 */
package com.taltevo.rest.techpark.park;

import java.math.BigDecimal;

public class CreateRechargeOrderCommand {

    private Long communityId;
    private String ownerName;
    private String plateNumber;
    /**
     * BigDecimal keeps the amount exact; a double cannot, and 0.1 + 0.2 there gives
     * 0.30000000000000004.
     */
    private BigDecimal amount;
    private Integer months;
    /**
     * Held here as a String, while PlateInfo exposes the validity period as a Timestamp.
     */
    private String validityPeriod;
    private String cardType;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setMonths(Integer months) {
        this.months = months;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
