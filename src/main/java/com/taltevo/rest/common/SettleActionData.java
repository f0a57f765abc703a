/*
 * Carries one rentType String, stored and returned unchanged by plain accessors.
 */
package com.taltevo.rest.common;

public class SettleActionData {

    private String rentType;

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }
}
