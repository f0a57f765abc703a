/*
 * Envelope pairing the shared RestResponseBase fields with a PlateInfo body; response is null
 * until set.
 */
package com.taltevo.techpark.park;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.park.PlateInfo;

public class ParkVerifyRechargedPlateRestResponse extends RestResponseBase {

    private PlateInfo response;

    public PlateInfo getResponse() {
        return response;
    }

    public void setResponse(PlateInfo response) {
        this.response = response;
    }
}
