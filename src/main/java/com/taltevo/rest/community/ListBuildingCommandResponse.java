/*
 * Holds a list of BuildingDTO and a Long nextPageAnchor, and is the payload type of
 * ListBuildingsRestResponse.response. Both fields may be null, and the list is stored as given.
 */
package com.taltevo.rest.community;

import java.util.List;

public class ListBuildingCommandResponse {

    private List<BuildingDTO> buildings;
    private Long nextPageAnchor;

    public List<BuildingDTO> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<BuildingDTO> buildings) {
        this.buildings = buildings;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
