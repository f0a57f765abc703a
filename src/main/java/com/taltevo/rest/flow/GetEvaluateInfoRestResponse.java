/*
 * REST envelope that extends RestResponseBase and carries a FlowEvaluateDTO payload in its
 * response field.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class GetEvaluateInfoRestResponse extends RestResponseBase {

    private FlowEvaluateDTO response;

    public FlowEvaluateDTO getResponse() {
        return response;
    }

    public void setResponse(FlowEvaluateDTO response) {
        this.response = response;
    }
}
