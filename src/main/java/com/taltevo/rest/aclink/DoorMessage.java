/*
 * Pairs a door id with an AclinkMessage body; both are read-only and filled by parsing.
 */
package com.taltevo.rest.aclink;

public class DoorMessage {

    private Long doorId;
    private AclinkMessage body;

    public Long getDoorId() {
        return doorId;
    }

    public AclinkMessage getBody() {
        return body;
    }
}
