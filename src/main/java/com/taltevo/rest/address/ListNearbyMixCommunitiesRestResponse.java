/*
 * Carries a ListNearbyMixCommunitiesCommandResponse payload on RestResponseBase; getResponse
 * returns null until setResponse stores a value.
 */
package com.taltevo.rest.address;

import com.taltevo.rest.RestResponseBase;

public class ListNearbyMixCommunitiesRestResponse extends RestResponseBase {

    private ListNearbyMixCommunitiesCommandResponse response;

    public ListNearbyMixCommunitiesCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListNearbyMixCommunitiesCommandResponse response) {
        this.response = response;
    }
}
