/*
 * Carries the filter for a rental-site lookup by owner id, owner type and site type; every field
 * is a nullable wrapper or string.
 */
package com.taltevo.rest.techpark.rental;

public class FindRentalSitesCommand {

    private Long ownerId;
    private String siteType;
    private String ownerType;

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
