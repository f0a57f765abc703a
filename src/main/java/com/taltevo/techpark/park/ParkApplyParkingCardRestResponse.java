/*
 * Envelope around a WaitingLine body: RestResponseBase supplies the shared reply fields and
 * response holds the typed result.
 */
package com.taltevo.techpark.park;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.park.WaitingLine;

public class ParkApplyParkingCardRestResponse extends RestResponseBase {

    private WaitingLine response;

    public WaitingLine getResponse() {
        return response;
    }

    public void setResponse(WaitingLine response) {
        this.response = response;
    }
}
