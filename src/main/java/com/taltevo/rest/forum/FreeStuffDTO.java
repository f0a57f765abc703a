/*
 * Holds one status byte, which FreeStuffStatus.fromCode can map.
 */
package com.taltevo.rest.forum;

public class FreeStuffDTO {

    private Byte status;

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
