/*
 * Carries the filter for a rental-bill lookup: owner type and id, community id and site type. Each
 * is set through its setter and stays null when unset.
 */
package com.taltevo.rest.techpark.rental;

public class FindRentalBillsCommand {

    private String ownerType;
    private Long ownerId;
    private Long communityId;
    private String siteType;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }
}
