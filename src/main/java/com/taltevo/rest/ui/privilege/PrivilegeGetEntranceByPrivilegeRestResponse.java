/*
 * Wraps a GetEntranceByPrivilegeResponse in the shared REST envelope from RestResponseBase, set
 * and read through setResponse and getResponse.
 */
package com.taltevo.rest.ui.privilege;

import com.taltevo.rest.RestResponseBase;

public class PrivilegeGetEntranceByPrivilegeRestResponse extends RestResponseBase {

    private GetEntranceByPrivilegeResponse response;

    public GetEntranceByPrivilegeResponse getResponse() {
        return response;
    }

    public void setResponse(GetEntranceByPrivilegeResponse response) {
        this.response = response;
    }
}
