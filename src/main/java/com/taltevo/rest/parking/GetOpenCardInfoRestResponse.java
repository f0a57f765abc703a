/*
 * Adds an OpenCardInfoDTO response to RestResponseBase; the field stays null until setResponse
 * assigns it.
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class GetOpenCardInfoRestResponse extends RestResponseBase {

    private OpenCardInfoDTO response;

    public OpenCardInfoDTO getResponse() {
        return response;
    }

    public void setResponse(OpenCardInfoDTO response) {
        this.response = response;
    }
}
