/*
 * A single owner type, COMMUNITY, whose string code is "community"; unlike the byte-coded enums,
 * it has no lookup by code.
 */
package com.taltevo.rest.parking;

public enum ParkingOwnerType {
    COMMUNITY("community");

    private String code;

    ParkingOwnerType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
