/*
 * Envelope whose payload is a DoorMessage, which holds a door id and an AclinkMessage body, so
 * reading goes from response to body.
 */
package com.taltevo.rest.aclink;

import com.taltevo.rest.RestResponseBase;

public class ActivingRestResponse extends RestResponseBase {

    private DoorMessage response;

    public DoorMessage getResponse() {
        return response;
    }

    public void setResponse(DoorMessage response) {
        this.response = response;
    }
}
