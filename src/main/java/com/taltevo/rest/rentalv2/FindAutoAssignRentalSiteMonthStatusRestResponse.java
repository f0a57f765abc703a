package com.taltevo.rest.rentalv2;

import com.taltevo.rest.RestResponseBase;

public class FindAutoAssignRentalSiteMonthStatusRestResponse extends RestResponseBase {

    private FindAutoAssignRentalSiteMonthStatusResponse response;

    public FindAutoAssignRentalSiteMonthStatusResponse getResponse() {
        return response;
    }

    public void setResponse(FindAutoAssignRentalSiteMonthStatusResponse response) {
        this.response = response;
    }
}
