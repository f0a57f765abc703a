/*
 * Read-only order data: type, subject, body, fee and order number, plus appKey, timestamp,
 * randomNum and signature. It has no setters, so its fields can only be filled by reflection.
 */
package com.taltevo.rest.order;

import java.math.BigDecimal;

public class CommonOrderDTO {

    private String orderType;
    private String subject;
    private String body;
    /**
     * totalFee is a BigDecimal and keeps exact decimal digits. Compare amounts with compareTo,
     * because equals also checks scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal totalFee;
    private String orderNo;
    private String signature;
    private String appKey;
    private Long timestamp;
    private Integer randomNum;

    public String getOrderType() {
        return orderType;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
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
