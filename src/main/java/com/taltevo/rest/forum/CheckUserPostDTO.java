/*
 * Read-only status byte; CheckUserPostStatus.fromCode can map code 1 to NEW_POST.
 */
package com.taltevo.rest.forum;

public class CheckUserPostDTO {

    private Byte status;

    public Byte getStatus() {
        return status;
    }
}
