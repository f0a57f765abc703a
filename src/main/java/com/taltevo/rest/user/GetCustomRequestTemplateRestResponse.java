/*
 * Returns a RequestTemplateDTO as the response payload, carried in the common RestResponseBase
 * envelope.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.RestResponseBase;

public class GetCustomRequestTemplateRestResponse extends RestResponseBase {

    private RequestTemplateDTO response;

    public RequestTemplateDTO getResponse() {
        return response;
    }

    public void setResponse(RequestTemplateDTO response) {
        this.response = response;
    }
}
