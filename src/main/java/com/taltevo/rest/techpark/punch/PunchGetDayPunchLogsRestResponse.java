/*
 * REST envelope carrying one PunchLogsDay as its payload, null until setResponse stores it.
 */
package com.taltevo.rest.techpark.punch;

import com.taltevo.rest.RestResponseBase;

public class PunchGetDayPunchLogsRestResponse extends RestResponseBase {

    private PunchLogsDay response;

    public PunchLogsDay getResponse() {
        return response;
    }

    public void setResponse(PunchLogsDay response) {
        this.response = response;
    }
}
