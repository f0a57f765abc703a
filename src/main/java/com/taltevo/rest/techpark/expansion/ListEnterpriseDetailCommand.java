/*
 * Request naming a community and a building by id, both nullable Longs set through setters.
 */
package com.taltevo.rest.techpark.expansion;

public class ListEnterpriseDetailCommand {

    private Long communityId;
    private Long buildingId;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setBuildingId(Long buildingId) {
        this.buildingId = buildingId;
    }
}
