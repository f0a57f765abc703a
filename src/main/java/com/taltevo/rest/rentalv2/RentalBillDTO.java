/*
 * Read-only view of one rental bill: id and order number, the site's name, address and spec, count
 * and total price, a status byte, several Long time values, refund data, and the chosen site items
 * and attachments. No field has a setter, so values arrive only through reflection.
 */
package com.taltevo.rest.rentalv2;

import java.math.BigDecimal;
import java.util.List;

public class RentalBillDTO {

    private Long rentalBillId;
    private String orderNo;
    private String siteName;
    private String address;
    private String spec;
    private String useDetail;
    private String confirmationPrompt;
    /**
     * Held as a Double, so the type allows a fractional count.
     */
    private Double rentalCount;
    private BigDecimal totalPrice;
    /**
     * SiteBillStatus.fromCode maps 3 to 8 to a constant; 0 to 2, any other code, or null give
     * null.
     */
    private Byte status;
    private Long reserveTime;
    private Long startTime;
    private Long cancelTime;
    private Long unpayCancelTime;
    /**
     * Byte refund flag whose values are not checked here.
     */
    private Byte refundFlag;
    /**
     * An Integer with no unit or range enforced in this class.
     */
    private Integer refundRatio;
    private List<SiteItemDTO> siteItems;
    private List<BillAttachmentDTO> billAttachments;

    public Long getRentalBillId() {
        return rentalBillId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getAddress() {
        return address;
    }

    public String getSpec() {
        return spec;
    }

    public String getUseDetail() {
        return useDetail;
    }

    public String getConfirmationPrompt() {
        return confirmationPrompt;
    }

    public Double getRentalCount() {
        return rentalCount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public Byte getStatus() {
        return status;
    }

    public Long getReserveTime() {
        return reserveTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getCancelTime() {
        return cancelTime;
    }

    public Long getUnpayCancelTime() {
        return unpayCancelTime;
    }

    public Byte getRefundFlag() {
        return refundFlag;
    }

    public Integer getRefundRatio() {
        return refundRatio;
    }

    public List<SiteItemDTO> getSiteItems() {
        return siteItems;
    }

    public List<BillAttachmentDTO> getBillAttachments() {
        return billAttachments;
    }
}
