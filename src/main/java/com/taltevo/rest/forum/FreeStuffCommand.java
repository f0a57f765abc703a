/*
 * Request pairing an id with a status byte; only the status can be read back.
 */
package com.taltevo.rest.forum;

public class FreeStuffCommand {

    private Long id;
    private Byte status;

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
