/*
 * Payment order data for a rental bill: type, name, description, amount and order number, plus
 * signature, app key, timestamp and random number.
 */
package com.taltevo.rest.techpark.rental;

import java.math.BigDecimal;

public class AddRentalBillItemCommandResponse {

    private String orderType;
    private String name;
    private String description;
    private BigDecimal amount;
    private String orderNo;
    private String signature;
    private String appKey;
    private Long timestamp;
    private Integer randomNum;

    public String getOrderType() {
        return orderType;
    }

    /**
     * orderType is the only field with a setter, so it is the one value that can change after the
     * object is built.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSignature() {
        return signature;
    }

    public String getAppKey() {
        return appKey;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getRandomNum() {
        return randomNum;
    }
}
