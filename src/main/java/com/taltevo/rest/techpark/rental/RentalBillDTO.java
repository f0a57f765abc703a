/*
 * Describes one rental bill: which site and owner it belongs to, the site's descriptive texts, the
 * booked time span and the pay start and deadline times, prices, the booked rules, items and
 * attachments, and a status. Every field is a nullable wrapper type, and status is the only field
 * with a setter.
 */
package com.taltevo.rest.techpark.rental;

import java.math.BigDecimal;
import java.util.List;

public class RentalBillDTO {

    private Long rentalBillId;
    private Long communityId;
    private String ownerType;
    private Long ownerId;
    private String siteType;
    private String siteName;
    private String buildingName;
    private String address;
    private String contactPhonenum;
    private String introduction;
    private String notice;
    /**
     * Nullable Byte, so compare it with equals or after a null check, because unboxing a null Byte
     * throws NullPointerException.
     */
    private Byte invoiceFlag;
    private Integer rentalCount;
    private Long reserveTime;
    private Long startTime;
    private Long endTime;
    private Long payStartTime;
    private Long payDeadLineTime;
    /**
     * Prices use BigDecimal so amounts keep exact decimal digits; compare them with compareTo,
     * because equals also compares scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal sitePrice;
    private BigDecimal totalPrice;
    private BigDecimal paidPrice;
    private BigDecimal unPayPrice;
    /**
     * The getters below return these list references themselves, so a caller that edits a returned
     * list edits this bill's list.
     */
    private List<RentalSiteRulesDTO> rentalSiteRules;
    private List<SiteItemDTO> siteItems;
    private List<BillAttachmentDTO> billAttachments;
    private Byte status;
    private BigDecimal reservePrice;

    public Long getRentalBillId() {
        return rentalBillId;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public String getSiteType() {
        return siteType;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactPhonenum() {
        return contactPhonenum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNotice() {
        return notice;
    }

    public Byte getInvoiceFlag() {
        return invoiceFlag;
    }

    public Integer getRentalCount() {
        return rentalCount;
    }

    public Long getReserveTime() {
        return reserveTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getPayStartTime() {
        return payStartTime;
    }

    public Long getPayDeadLineTime() {
        return payDeadLineTime;
    }

    public BigDecimal getSitePrice() {
        return sitePrice;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public BigDecimal getPaidPrice() {
        return paidPrice;
    }

    public BigDecimal getUnPayPrice() {
        return unPayPrice;
    }

    public List<RentalSiteRulesDTO> getRentalSiteRules() {
        return rentalSiteRules;
    }

    public List<SiteItemDTO> getSiteItems() {
        return siteItems;
    }

    public List<BillAttachmentDTO> getBillAttachments() {
        return billAttachments;
    }

    public Byte getStatus() {
        return status;
    }

    /**
     * The one mutator of the class; it replaces the status without any check on the value passed,
     * including null.
     */
    public void setStatus(Byte status) {
        this.status = status;
    }

    public BigDecimal getReservePrice() {
        return reservePrice;
    }
}
