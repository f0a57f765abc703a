/*
 * Ties a list of site items and a list of attachments to one rental bill id; each part is set on
 * its own, and the lists are kept as the caller's own instances.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class AddRentalBillItemCommand {

    private Long rentalBillId;
    private List<SiteItemDTO> rentalItems;
    private List<AttachmentDTO> rentalAttachments;

    public void setRentalBillId(Long rentalBillId) {
        this.rentalBillId = rentalBillId;
    }

    public void setRentalItems(List<SiteItemDTO> rentalItems) {
        this.rentalItems = rentalItems;
    }

    public void setRentalAttachments(List<AttachmentDTO> rentalAttachments) {
        this.rentalAttachments = rentalAttachments;
    }
}
