/*
 * Adds a CheckAuthorityResponse to RestResponseBase, so the status and message are read through
 * getResponse().
 */
package com.taltevo.rest.parking.clearance;

import com.taltevo.rest.RestResponseBase;

public class CheckAuthorityRestResponse extends RestResponseBase {

    private CheckAuthorityResponse response;

    public CheckAuthorityResponse getResponse() {
        return response;
    }

    public void setResponse(CheckAuthorityResponse response) {
        this.response = response;
    }
}
