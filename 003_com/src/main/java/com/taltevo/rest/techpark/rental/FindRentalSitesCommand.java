package com.taltevo.rest.techpark.rental;

public class FindRentalSitesCommand {

    private Long ownerId;
    private String siteType;

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }
}
