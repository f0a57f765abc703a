/*
 * Extends RestResponseBase with one ListAuthorizationCommunityByUserResponse payload, which stays
 * null until setResponse stores it by reference without copying.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class ListAuthorizationCommunityByUserRestResponse extends RestResponseBase {

    private ListAuthorizationCommunityByUserResponse response;

    public ListAuthorizationCommunityByUserResponse getResponse() {
        return response;
    }

    public void setResponse(ListAuthorizationCommunityByUserResponse response) {
        this.response = response;
    }
}
