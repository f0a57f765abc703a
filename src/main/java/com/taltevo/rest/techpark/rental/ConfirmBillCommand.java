/*
 * Request naming a rental bill by id together with owner type, owner id and site type; unlike the
 * cancel and delete requests, it carries no community id.
 */
package com.taltevo.rest.techpark.rental;

public class ConfirmBillCommand {

    private String ownerType;
    private Long ownerId;
    private Long rentalBillId;
    private String siteType;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setRentalBillId(Long rentalBillId) {
        this.rentalBillId = rentalBillId;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }
}
