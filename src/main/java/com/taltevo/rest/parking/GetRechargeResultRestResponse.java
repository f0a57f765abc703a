/*
 * Adds a ParkingCardDTO response to RestResponseBase, so a recharge result is reported as card
 * data.
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class GetRechargeResultRestResponse extends RestResponseBase {

    private ParkingCardDTO response;

    public ParkingCardDTO getResponse() {
        return response;
    }

    public void setResponse(ParkingCardDTO response) {
        this.response = response;
    }
}
