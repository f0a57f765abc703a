/*
 * Community reply whose response field maps to a CommunityDTO from the address package, null when
 * absent.
 */
package com.taltevo.community;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;

public class GetRestResponse extends RestResponseBase {

    private CommunityDTO response;

    public CommunityDTO getResponse() {
        return response;
    }

    public void setResponse(CommunityDTO response) {
        this.response = response;
    }
}
