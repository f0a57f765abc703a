/*
 * Subclass of RestResponseBase with a GetHotlineSubjectResponse payload and its own version
 * string, which has a setter but no getter.
 */
package com.taltevo.rest.servicehotline;

import com.taltevo.rest.RestResponseBase;

public class GetHotlineSubjectRestResponse extends RestResponseBase {

    private String version;
    private GetHotlineSubjectResponse response;

    public GetHotlineSubjectResponse getResponse() {
        return response;
    }

    public void setResponse(GetHotlineSubjectResponse response) {
        this.response = response;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
