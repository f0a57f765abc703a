/*
 * REST envelope whose payload is a CheckIsLeaseIssuerDTO carrying one byte flag; the payload stays
 * null until setResponse is called.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.RestResponseBase;

public class EntryCheckIsLeaseIssuerRestResponse extends RestResponseBase {

    private CheckIsLeaseIssuerDTO response;

    public CheckIsLeaseIssuerDTO getResponse() {
        return response;
    }

    public void setResponse(CheckIsLeaseIssuerDTO response) {
        this.response = response;
    }
}
