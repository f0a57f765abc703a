/*
 * Subclass of RestResponseBase holding a FindRentalSiteMonthStatusCommandResponse in its response
 * field, set and read directly.
 */
package com.taltevo.rest.rentalv2;

import com.taltevo.rest.RestResponseBase;

public class FindRentalSiteMonthStatusRestResponse extends RestResponseBase {

    private FindRentalSiteMonthStatusCommandResponse response;

    public FindRentalSiteMonthStatusCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalSiteMonthStatusCommandResponse response) {
        this.response = response;
    }
}
