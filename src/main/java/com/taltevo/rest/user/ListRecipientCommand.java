/*
 * Requests invitation recipients from a boxed anchor, which is null when omitted.
 */
package com.taltevo.rest.user;

public class ListRecipientCommand {

    private Long anchor;

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
    }
}
