/*
 * RestResponseBase envelope holding one FindRentalSitesCommandResponse body; the getter returns
 * the stored object itself, which is null until set.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommandResponse;

public class RentalFindRentalSitesRestResponse extends RestResponseBase {

    private FindRentalSitesCommandResponse response;

    public FindRentalSitesCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalSitesCommandResponse response) {
        this.response = response;
    }
}
