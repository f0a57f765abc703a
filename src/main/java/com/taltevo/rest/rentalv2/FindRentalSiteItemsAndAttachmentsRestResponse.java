/*
 * Subclass of RestResponseBase whose response field carries a
 * FindRentalSiteItemsAndAttachmentsResponse, set and read through the accessor pair.
 */
package com.taltevo.rest.rentalv2;

import com.taltevo.rest.RestResponseBase;

public class FindRentalSiteItemsAndAttachmentsRestResponse extends RestResponseBase {

    private FindRentalSiteItemsAndAttachmentsResponse response;

    public FindRentalSiteItemsAndAttachmentsResponse getResponse() {
        return response;
    }

    public void setResponse(FindRentalSiteItemsAndAttachmentsResponse response) {
        this.response = response;
    }
}
