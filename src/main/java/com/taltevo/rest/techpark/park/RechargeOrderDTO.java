/*
 * Read-only order data for a recharge: bill id, order type, name, description and amount, plus
 * signature, app key, timestamp and random number.
 */
package com.taltevo.rest.techpark.park;

import java.math.BigDecimal;

public class RechargeOrderDTO {

    private Long billId;
    private String orderType;
    private String name;
    private String description;
    private BigDecimal amount;
    /**
     * The class only carries signature, appKey, timestamp and randomNum; it computes or checks
     * none of them.
     */
    private String signature;
    private String appKey;
    /**
     * A Long rather than a Timestamp, so whoever fills it decides its unit.
     */
    private Long timestamp;
    private Integer randomNum;

    public Long getBillId() {
        return billId;
    }

    public String getOrderType() {
        return orderType;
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
