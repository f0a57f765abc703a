/*
 * Subclass of RestResponseBase reusing FindRentalBillsCommandResponse as its response, so the page
 * shape matches that bill listing.
 */
package com.taltevo.rest.rentalv2;

import com.taltevo.rest.RestResponseBase;

public class FindUserRentalBillsRestResponse extends RestResponseBase {

    private FindRentalBillsCommandResponse response;

    public FindRentalBillsCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalBillsCommandResponse response) {
        this.response = response;
    }
}
