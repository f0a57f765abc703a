/*
 * Collects an online purchase order for conference accounts: the enterprise by id and name, a
 * contact person and a mobile number, a buy channel byte, the quantity and period, the total
 * amount, an invoice request flag, the conference capacity and type bytes, and a mail address. It
 * is a plain bean with no validation, so any field may arrive null.
 */
package com.taltevo.rest.videoconf;

import java.math.BigDecimal;

public class CreateConfAccountOrderOnlineCommand {

    private Long enterpriseId;
    private String enterpriseName;
    private String contactor;
    private String mobile;
    /**
     * The channel, invoice flag, capacity and type are kept as raw byte codes, and this type has
     * no mapping to named values.
     */
    private Byte buyChannel;
    /**
     * Quantity and period are boxed Integers, and nothing here relates them to the amount or to
     * the ConfCategoryDTO prices.
     */
    private Integer quantity;
    private Integer period;
    /**
     * BigDecimal keeps the amount exactly as it was sent.
     */
    private BigDecimal amount;
    private Byte invoiceReqFlag;
    private Byte confCapacity;
    private Byte confType;
    private String mailAddress;

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getContactor() {
        return contactor;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Byte getBuyChannel() {
        return buyChannel;
    }

    public void setBuyChannel(Byte buyChannel) {
        this.buyChannel = buyChannel;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Byte getInvoiceReqFlag() {
        return invoiceReqFlag;
    }

    public void setInvoiceReqFlag(Byte invoiceReqFlag) {
        this.invoiceReqFlag = invoiceReqFlag;
    }

    public Byte getConfCapacity() {
        return confCapacity;
    }

    public void setConfCapacity(Byte confCapacity) {
        this.confCapacity = confCapacity;
    }

    public Byte getConfType() {
        return confType;
    }

    public void setConfType(Byte confType) {
        this.confType = confType;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }
}
