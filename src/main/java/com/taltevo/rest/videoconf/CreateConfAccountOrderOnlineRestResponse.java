/*
 * Extends RestResponseBase with a response field holding a ConfAccountOrderDTO with the order's
 * amount, bill id and signature fields.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class CreateConfAccountOrderOnlineRestResponse extends RestResponseBase {

    private ConfAccountOrderDTO response;

    public ConfAccountOrderDTO getResponse() {
        return response;
    }

    public void setResponse(ConfAccountOrderDTO response) {
        this.response = response;
    }
}
