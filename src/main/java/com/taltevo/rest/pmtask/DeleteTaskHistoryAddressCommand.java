/*
 * Carries just the id of a history address, which can be both read and written.
 */
package com.taltevo.rest.pmtask;

public class DeleteTaskHistoryAddressCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
