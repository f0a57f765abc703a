/*
 * Puts a GetRequestInfoResponse from the yellowPage package into the response field of the
 * RestResponseBase envelope, null until set.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.GetRequestInfoResponse;

public class GetCustomRequestInfoRestResponse extends RestResponseBase {

    private GetRequestInfoResponse response;

    public GetRequestInfoResponse getResponse() {
        return response;
    }

    public void setResponse(GetRequestInfoResponse response) {
        this.response = response;
    }
}
