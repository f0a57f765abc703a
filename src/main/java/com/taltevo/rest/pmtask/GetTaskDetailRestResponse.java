/*
 * Adds a PmTaskDTO response to RestResponseBase; the field is null until setResponse is called.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class GetTaskDetailRestResponse extends RestResponseBase {

    private PmTaskDTO response;

    public PmTaskDTO getResponse() {
        return response;
    }

    public void setResponse(PmTaskDTO response) {
        this.response = response;
    }
}
