/*
 * RestResponseBase envelope whose response carries a FindRentalSiteItemsCommandResponse, stored
 * and returned by reference and null until setResponse is called.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalSiteItemsCommandResponse;

public class RentalFindRentalSiteItemsRestResponse extends RestResponseBase {

    private FindRentalSiteItemsCommandResponse response;

    public FindRentalSiteItemsCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalSiteItemsCommandResponse response) {
        this.response = response;
    }
}
