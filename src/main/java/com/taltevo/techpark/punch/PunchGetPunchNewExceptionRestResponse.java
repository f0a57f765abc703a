/*
 * RestResponseBase envelope for a punch exception query: the base carries the common reply fields
 * and response holds the GetPunchNewExceptionCommandResponse body, null until set.
 */
package com.taltevo.techpark.punch;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.GetPunchNewExceptionCommandResponse;

public class PunchGetPunchNewExceptionRestResponse extends RestResponseBase {

    private GetPunchNewExceptionCommandResponse response;

    public GetPunchNewExceptionCommandResponse getResponse() {
        return response;
    }

    public void setResponse(GetPunchNewExceptionCommandResponse response) {
        this.response = response;
    }
}
