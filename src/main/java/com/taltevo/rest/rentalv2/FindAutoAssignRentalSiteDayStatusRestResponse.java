/*
 * Extends RestResponseBase with one FindAutoAssignRentalSiteDayStatusResponse payload, which stays
 * null until setResponse stores it by reference.
 */
package com.taltevo.rest.rentalv2;

import com.taltevo.rest.RestResponseBase;

public class FindAutoAssignRentalSiteDayStatusRestResponse extends RestResponseBase {

    private FindAutoAssignRentalSiteDayStatusResponse response;

    public FindAutoAssignRentalSiteDayStatusResponse getResponse() {
        return response;
    }

    public void setResponse(FindAutoAssignRentalSiteDayStatusResponse response) {
        this.response = response;
    }
}
