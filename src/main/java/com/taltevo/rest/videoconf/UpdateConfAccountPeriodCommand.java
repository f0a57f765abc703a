/*
 * Collects an order to extend the period of conference accounts for one enterprise. It records who
 * orders (name, contact, mobile, mail address), how payment is made (buy channel, amount, invoice
 * flag), how many months, and which account ids. The result comes back as a ConfAccountOrderDTO
 * inside UpdateConfAccountPeriodRestResponse.
 */
package com.taltevo.rest.videoconf;

import java.math.BigDecimal;
import java.util.List;

public class UpdateConfAccountPeriodCommand {

    private Long enterpriseId;
    private String enterpriseName;
    private String contactor;
    private String mobile;
    /**
     * buyChannel and, below, invoiceFlag are byte codes whose meanings this class does not define.
     */
    private Byte buyChannel;
    /**
     * Amount is a BigDecimal, so money values keep exact decimal digits rather than binary
     * floating-point rounding.
     */
    private BigDecimal amount;
    private Byte invoiceFlag;
    private Integer months;
    /**
     * The setter keeps the given list reference. Changes made through the getter therefore alter
     * this command, and a null or empty list is accepted.
     */
    private List<Long> accountIds;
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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Byte getInvoiceFlag() {
        return invoiceFlag;
    }

    public void setInvoiceFlag(Byte invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public Integer getMonths() {
        return months;
    }

    public void setMonths(Integer months) {
        this.months = months;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = accountIds;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }
}
