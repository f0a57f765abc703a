/*
 * Adds a ParkingTempFeeDTO response to RestResponseBase; the field is null until setResponse
 * assigns one.
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class GetParkingTempFeeRestResponse extends RestResponseBase {

    private ParkingTempFeeDTO response;

    public ParkingTempFeeDTO getResponse() {
        return response;
    }

    public void setResponse(ParkingTempFeeDTO response) {
        this.response = response;
    }
}
