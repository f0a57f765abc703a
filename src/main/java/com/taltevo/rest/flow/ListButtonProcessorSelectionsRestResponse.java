/*
 * REST envelope extending RestResponseBase whose payload is a list of FlowUserSelectionDTO
 * options, stored by reference without copying.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

import java.util.List;

public class ListButtonProcessorSelectionsRestResponse extends RestResponseBase {

    private List<FlowUserSelectionDTO> response;

    public List<FlowUserSelectionDTO> getResponse() {
        return response;
    }

    public void setResponse(List<FlowUserSelectionDTO> response) {
        this.response = response;
    }
}
