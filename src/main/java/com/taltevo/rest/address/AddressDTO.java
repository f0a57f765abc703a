/*
 * Mutable pair of an address string and an apartmentName, each with a getter and a setter and no
 * validation.
 */
package com.taltevo.rest.address;

public class AddressDTO {

    private String address;
    private String apartmentName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }
}
