/*
 * Subclass of RestResponseBase that holds a FindRentalSiteWeekStatusCommandResponse in its
 * response field.
 */
package com.taltevo.rest.rentalv2;

import com.taltevo.rest.RestResponseBase;

public class FindRentalSiteWeekStatusRestResponse extends RestResponseBase {

    private FindRentalSiteWeekStatusCommandResponse response;

    public FindRentalSiteWeekStatusCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalSiteWeekStatusCommandResponse response) {
        this.response = response;
    }
}
