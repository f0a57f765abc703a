/*
 * Request naming a rental bill by id, along with site type, community, owner type and owner id.
 */
package com.taltevo.rest.techpark.rental;

public class CancelRentalBillCommand {

    private String siteType;
    private Long communityId;
    private String ownerType;
    private Long ownerId;
    /**
     * All five fields are nullable wrappers, and the class requires none of them.
     */
    private Long rentalBillId;

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setRentalBillId(Long rentalBillId) {
        this.rentalBillId = rentalBillId;
    }
}
