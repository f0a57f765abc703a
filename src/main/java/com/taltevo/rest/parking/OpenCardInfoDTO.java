/*
 * Read-only view of an open-card quote: owner scope, lot, plate, card number and type, the rate by
 * token and name, two money amounts, and open and expire dates as Long values; every field has a
 * getter and none has a setter.
 */
package com.taltevo.rest.parking;

import java.math.BigDecimal;

public class OpenCardInfoDTO {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private String plateNumber;
    private String cardNumber;
    private String cardType;
    private String rateToken;
    private String rateName;
    private BigDecimal price;
    /**
     * price and payMoney are separate BigDecimal fields; nothing in this class derives one from
     * the other.
     */
    private BigDecimal payMoney;
    private Long openDate;
    private Long expireDate;

    public String getOwnerType() {
        return ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Long getParkingLotId() {
        return parkingLotId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getRateToken() {
        return rateToken;
    }

    public String getRateName() {
        return rateName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public Long getOpenDate() {
        return openDate;
    }

    public Long getExpireDate() {
        return expireDate;
    }
}
