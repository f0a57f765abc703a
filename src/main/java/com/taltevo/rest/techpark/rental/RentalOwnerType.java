/*
 * Holds the single owner kind COMMUNITY with its lowercase string code "community".
 */
package com.taltevo.rest.techpark.rental;

public enum RentalOwnerType {
    COMMUNITY("community");

    private String code;

    RentalOwnerType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
