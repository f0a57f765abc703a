/*
 * One address entry of an owner: the address text and its addressId. It is the element type of
 * OrganizationOwnerDTO.addresses.
 */
package com.taltevo.rest.organization.pm;

public class OrganizationOwnerAddressDTO {

    private String address;
    private Long addressId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }
}
