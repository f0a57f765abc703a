/*
 * Describes one rental site: its id, the owner type and id, its name and address, a contact phone
 * number and two free texts, an introduction and a notice. It has getters only and no setters.
 */
package com.taltevo.rest.techpark.rental;

public class RentalSiteDTO {

    private Long rentalSiteId;
    private String ownerType;
    private Long ownerId;
    private String siteName;
    private String address;
    private String contactPhonenum;
    private String introduction;
    private String notice;

    public Long getRentalSiteId() {
        return rentalSiteId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public String getSiteName() {
        return siteName;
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
}
