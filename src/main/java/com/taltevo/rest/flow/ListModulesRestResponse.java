/*
 * REST envelope extending RestResponseBase that nests a ListFlowModulesResponse, so the module
 * list sits two levels deep.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class ListModulesRestResponse extends RestResponseBase {

    private ListFlowModulesResponse response;

    public ListFlowModulesResponse getResponse() {
        return response;
    }

    public void setResponse(ListFlowModulesResponse response) {
        this.response = response;
    }
}
