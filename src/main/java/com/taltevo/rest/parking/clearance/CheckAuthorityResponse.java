/*
 * Read-only result of an authority check: a status byte and a message.
 */
package com.taltevo.rest.parking.clearance;

public class CheckAuthorityResponse {

    private Byte status;
    private String message;

    public Byte getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
