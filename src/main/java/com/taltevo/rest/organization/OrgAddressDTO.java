/*
 * Mutable bean tying an address string and its addressId to an organizationId.
 * OrganizationOwnerAddressDTO has only the first two fields; this one also names the organization,
 * and all three are nullable.
 */
package com.taltevo.rest.organization;

public class OrgAddressDTO {

    private String address;
    private Long addressId;
    private Long organizationId;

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

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
