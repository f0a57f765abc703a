/*
 * Request for the apartments in the building named buildingName within communityId. Both are plain
 * mutable fields, with no trimming or validation in this class.
 */
package com.taltevo.rest.address;

public class ListApartmentByBuildingNameCommand {

    private String buildingName;
    private Long communityId;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
