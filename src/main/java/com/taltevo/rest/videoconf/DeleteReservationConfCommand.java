/*
 * Identifies one reservation to delete by its Long id.
 */
package com.taltevo.rest.videoconf;

public class DeleteReservationConfCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
