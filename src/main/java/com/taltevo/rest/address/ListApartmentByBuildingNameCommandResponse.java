/*
 * Result of an apartment lookup: the ApartmentDTO list and an apartmentLivingCount.
 */
package com.taltevo.rest.address;

import java.util.List;

public class ListApartmentByBuildingNameCommandResponse {

    private List<ApartmentDTO> apartmentList;
    /**
     * apartmentLivingCount is set separately from apartmentList, so this class does not keep it in
     * step with the list's contents.
     */
    private Integer apartmentLivingCount;

    public List<ApartmentDTO> getApartmentList() {
        return apartmentList;
    }

    public void setApartmentList(List<ApartmentDTO> apartmentList) {
        this.apartmentList = apartmentList;
    }

    public Integer getApartmentLivingCount() {
        return apartmentLivingCount;
    }

    public void setApartmentLivingCount(Integer apartmentLivingCount) {
        this.apartmentLivingCount = apartmentLivingCount;
    }
}
