/*
 * Adds a GetPrivilegesResponse to RestResponseBase, so the privilege list sits under
 * getResponse().
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class GetPrivilegesRestResponse extends RestResponseBase {

    private GetPrivilegesResponse response;

    public GetPrivilegesResponse getResponse() {
        return response;
    }

    public void setResponse(GetPrivilegesResponse response) {
        this.response = response;
    }
}
