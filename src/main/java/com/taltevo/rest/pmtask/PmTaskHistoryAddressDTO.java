/*
 * Pairs an address id with its address text, both read through getters.
 */
package com.taltevo.rest.pmtask;

public class PmTaskHistoryAddressDTO {

    private Long id;
    private String address;

    public Long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}
