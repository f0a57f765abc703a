/*
 * Reply to suggesting a community, with the suggested community as a CommunityDTO in response,
 * null if none came.
 */
package com.taltevo.address;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;

public class SuggestCommunityRestResponse extends RestResponseBase {

    private CommunityDTO response;

    public CommunityDTO getResponse() {
        return response;
    }

    public void setResponse(CommunityDTO response) {
        this.response = response;
    }
}
