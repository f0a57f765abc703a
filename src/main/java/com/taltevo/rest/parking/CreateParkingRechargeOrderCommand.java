/*
 * Gathers the inputs for a parking recharge order, through setters only: the owner scope and
 * parking lot, the plate and its owner's name and phone, the paying enterprise, the chosen rate by
 * token and name, a number of months, a price and a card number.
 */
package com.taltevo.rest.parking;

import java.math.BigDecimal;

public class CreateParkingRechargeOrderCommand {

    private String ownerType;
    private Long ownerId;
    private Long parkingLotId;
    private String plateNumber;
    private String plateOwnerName;
    private String plateOwnerPhone;
    private Long payerEnterpriseId;
    private String rateToken;
    private String rateName;
    /**
     * Boxed Integer, so a month count that is never set stays null instead of defaulting to zero.
     */
    private Integer monthCount;
    /**
     * BigDecimal keeps money amounts to exact decimal digits, avoiding binary floating-point
     * rounding.
     */
    private BigDecimal price;
    private String cardNumber;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setParkingLotId(Long parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateOwnerName(String plateOwnerName) {
        this.plateOwnerName = plateOwnerName;
    }

    public void setPlateOwnerPhone(String plateOwnerPhone) {
        this.plateOwnerPhone = plateOwnerPhone;
    }

    public void setPayerEnterpriseId(Long payerEnterpriseId) {
        this.payerEnterpriseId = payerEnterpriseId;
    }

    public void setRateToken(String rateToken) {
        this.rateToken = rateToken;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public void setMonthCount(Integer monthCount) {
        this.monthCount = monthCount;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
