/*
 * Subclass of RestResponseBase with a GetHotlineListResponse payload and an extra version string
 * that can be set but not read.
 */
package com.taltevo.rest.servicehotline;

import com.taltevo.rest.RestResponseBase;

public class GetHotlineListRestResponse extends RestResponseBase {

    private String version;
    private GetHotlineListResponse response;

    public GetHotlineListResponse getResponse() {
        return response;
    }

    public void setResponse(GetHotlineListResponse response) {
        this.response = response;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
