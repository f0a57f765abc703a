/*
 * Describes an order for conference accounts: a name, a description and a BigDecimal amount, a
 * bill id, and a signature held alongside the app key, timestamp and random number fields. It is a
 * plain mutable bean, so every value is stored and returned exactly as set.
 */
package com.taltevo.rest.videoconf;

import java.math.BigDecimal;

public class ConfAccountOrderDTO {

    private String name;
    private String description;
    /**
     * BigDecimal keeps the decimal amount exact, so no binary rounding happens between the setter
     * and the getter.
     */
    private BigDecimal amount;
    private String billId;
    /**
     * This type neither computes nor checks the signature; it holds whatever string was set.
     */
    private String signature;
    private String appKey;
    private Long timestamp;
    private Integer randomNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(Integer randomNum) {
        this.randomNum = randomNum;
    }
}
