/*
 * Request naming the id of the service address to delete.
 */
package com.taltevo.rest.address;

public class DeleteServiceAddressCommand {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
