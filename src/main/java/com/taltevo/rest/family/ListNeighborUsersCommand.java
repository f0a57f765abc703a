/*
 * Request holder for a Long id and a Byte type code; both are boxed and stay null until set.
 */
package com.taltevo.rest.family;

public class ListNeighborUsersCommand {

    private Long id;
    private Byte type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
