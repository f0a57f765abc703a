/*
 * Extends RestResponseBase and adds one typed payload, a GetUserRelatedAddressByCommunityResponse,
 * which stays null until setResponse stores it by reference.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class GetUserRelatedAddressesByCommunityRestResponse extends RestResponseBase {

    private GetUserRelatedAddressByCommunityResponse response;

    public GetUserRelatedAddressByCommunityResponse getResponse() {
        return response;
    }

    public void setResponse(GetUserRelatedAddressByCommunityResponse response) {
        this.response = response;
    }
}
