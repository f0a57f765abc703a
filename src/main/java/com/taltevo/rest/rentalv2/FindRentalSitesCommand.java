/*
 * Filter for listing rental sites by owner id and owner type, community and resource type, with an
 * anchor for paging. Only anchor has a getter, so the other four values can be set but never read
 * back through this class.
 */
package com.taltevo.rest.rentalv2;

public class FindRentalSitesCommand {

    private Long ownerId;
    private Long communityId;
    private Long resourceTypeId;
    private Long anchor;
    private String ownerType;

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setResourceTypeId(Long resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
