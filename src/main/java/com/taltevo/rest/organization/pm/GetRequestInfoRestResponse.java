/*
 * Its payload type, GetRequestInfoResponse, comes from the yellowPage package, so any change there
 * alters this response too.
 */
package com.taltevo.rest.organization.pm;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.GetRequestInfoResponse;

public class GetRequestInfoRestResponse extends RestResponseBase {

    private GetRequestInfoResponse response;

    public GetRequestInfoResponse getResponse() {
        return response;
    }

    public void setResponse(GetRequestInfoResponse response) {
        this.response = response;
    }
}
