/*
 * Typed REST envelope that extends RestResponseBase and adds a FlowButtonDTO payload in its
 * response field.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class FireButtonRestResponse extends RestResponseBase {

    private FlowButtonDTO response;

    public FlowButtonDTO getResponse() {
        return response;
    }

    public void setResponse(FlowButtonDTO response) {
        this.response = response;
    }
}
