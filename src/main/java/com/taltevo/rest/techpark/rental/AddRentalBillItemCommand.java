/*
 * Request naming a community, rental site and rental bill, together with the site type, the owner,
 * an invoice flag, a list of SiteItemDTO items and string attachments. The attachments stay plain
 * strings; attachmentType is stored alongside them as a separate byte.
 */
package com.taltevo.rest.techpark.rental;

import java.util.List;

public class AddRentalBillItemCommand {

    private Long communityId;
    private Long rentalSiteId;
    private Long rentalBillId;
    private String siteType;
    private Byte invoiceFlag;
    private List<SiteItemDTO> rentalItems;
    /**
     * Plain strings; AttachmentType gives the byte codes 0 for STRING and 1 for EMAIL.
     */
    private List<String> rentalAttachments;
    /**
     * ownerType and ownerId are set separately; nothing here checks that both are present.
     */
    private String ownerType;
    private Long ownerId;
    private Byte attachmentType;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public void setRentalBillId(Long rentalBillId) {
        this.rentalBillId = rentalBillId;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public void setInvoiceFlag(Byte invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public void setRentalItems(List<SiteItemDTO> rentalItems) {
        this.rentalItems = rentalItems;
    }

    public void setRentalAttachments(List<String> rentalAttachments) {
        this.rentalAttachments = rentalAttachments;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setAttachmentType(Byte attachmentType) {
        this.attachmentType = attachmentType;
    }
}
