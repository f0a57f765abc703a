/*
 * REST envelope extending RestResponseBase whose response field holds one FlowCaseDetailDTO, null
 * until setResponse is called.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class GetFlowCaseDetailByIdRestResponse extends RestResponseBase {

    private FlowCaseDetailDTO response;

    public FlowCaseDetailDTO getResponse() {
        return response;
    }

    public void setResponse(FlowCaseDetailDTO response) {
        this.response = response;
    }
}
