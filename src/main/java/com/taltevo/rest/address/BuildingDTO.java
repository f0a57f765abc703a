/*
 * Mutable holder for a single buildingName, with a getter and a setter.
 */
package com.taltevo.rest.address;

public class BuildingDTO {

    private String buildingName;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
}
