/*
 * RestResponseBase envelope whose response holds the AddRentalBillItemCommandResponse body; the
 * getter returns the same object the setter stored.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommandResponse;

public class RentalAddRentalItemBillRestResponse extends RestResponseBase {

    private AddRentalBillItemCommandResponse response;

    public AddRentalBillItemCommandResponse getResponse() {
        return response;
    }

    public void setResponse(AddRentalBillItemCommandResponse response) {
        this.response = response;
    }
}
