/*
 * Mutable record of one apartment: addressId, apartmentName, familyId and a livingStatus code, all
 * with plain getters and setters. ListApartmentByBuildingNameCommandResponse returns a list of
 * these.
 */
package com.taltevo.rest.address;

public class ApartmentDTO {

    private Long addressId;
    private String apartmentName;
    private Long familyId;
    /**
     * livingStatus is a raw Byte code; this class does not interpret it or check its range.
     */
    private Byte livingStatus;

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }

    public Long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }

    public Byte getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(Byte livingStatus) {
        this.livingStatus = livingStatus;
    }
}
