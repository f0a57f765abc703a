/*
 * Adds a ParkingRequestCardConfigDTO response to RestResponseBase, holding a month count and a
 * recharge type; the field is null until set.
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class GetParkingRequestCardConfigRestResponse extends RestResponseBase {

    private ParkingRequestCardConfigDTO response;

    public ParkingRequestCardConfigDTO getResponse() {
        return response;
    }

    public void setResponse(ParkingRequestCardConfigDTO response) {
        this.response = response;
    }
}
