/*
 * REST envelope extending RestResponseBase with a FlowSubjectDTO payload, which stays null until
 * setResponse runs.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class GetSubjectByIdRestResponse extends RestResponseBase {

    private FlowSubjectDTO response;

    public FlowSubjectDTO getResponse() {
        return response;
    }

    public void setResponse(FlowSubjectDTO response) {
        this.response = response;
    }
}
