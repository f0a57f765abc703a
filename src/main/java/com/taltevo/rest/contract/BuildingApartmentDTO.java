/*
 * Holds a read-only pair of Strings, buildingName and apartmentName, used as the elements of
 * ContractDTO.buildings.
 */
package com.taltevo.rest.contract;

public class BuildingApartmentDTO {

    private String buildingName;
    private String apartmentName;

    public String getBuildingName() {
        return buildingName;
    }

    public String getApartmentName() {
        return apartmentName;
    }
}
