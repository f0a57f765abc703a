/*
 * Reply type for PunchClockRequest: a RestResponseBase that adds one PunchClockResponse field with
 * a plain getter and setter.
 */
package com.taltevo.android.rest.techpark.punch;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.PunchClockResponse;

public class PunchClockRestResponse extends RestResponseBase {

    /**
     * Stays null until setResponse is called.
     */
    private PunchClockResponse response;

    public PunchClockResponse getResponse() {
        return response;
    }

    public void setResponse(PunchClockResponse response) {
        this.response = response;
    }
}
