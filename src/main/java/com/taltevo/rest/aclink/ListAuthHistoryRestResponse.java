/*
 * Envelope with a ListDoorAuthResponse payload and both accessors; the payload is null until set
 * or parsed.
 */
package com.taltevo.rest.aclink;

import com.taltevo.rest.RestResponseBase;

public class ListAuthHistoryRestResponse extends RestResponseBase {

    private ListDoorAuthResponse response;

    public ListDoorAuthResponse getResponse() {
        return response;
    }

    public void setResponse(ListDoorAuthResponse response) {
        this.response = response;
    }
}
