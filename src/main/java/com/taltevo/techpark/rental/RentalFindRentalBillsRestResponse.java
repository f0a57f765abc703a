/*
 * Typed envelope for a FindRentalBillsCommandResponse body next to the shared RestResponseBase
 * fields; response stays null until it is set.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalBillsCommandResponse;

public class RentalFindRentalBillsRestResponse extends RestResponseBase {

    private FindRentalBillsCommandResponse response;

    public FindRentalBillsCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalBillsCommandResponse response) {
        this.response = response;
    }
}
