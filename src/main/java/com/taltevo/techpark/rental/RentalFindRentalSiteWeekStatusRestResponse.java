/*
 * Envelope in the techpark rental package whose body type,
 * FindRentalSiteWeekStatusCommandResponse, comes from the rentalv2 package; it sits beside the
 * RestResponseBase fields.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusCommandResponse;

public class RentalFindRentalSiteWeekStatusRestResponse extends RestResponseBase {
    private FindRentalSiteWeekStatusCommandResponse response;

    public FindRentalSiteWeekStatusCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalSiteWeekStatusCommandResponse response) {
        this.response = response;
    }
}
