/*
 * Wraps a single ServiceAllianceDTO as the payload of a RestResponseBase for a service alliance
 * lookup.
 */
package com.taltevo.rest.yellowPage;

import com.taltevo.rest.RestResponseBase;

public class GetServiceAllianceRestResponse extends RestResponseBase {

    private ServiceAllianceDTO response;

    public ServiceAllianceDTO getResponse() {
        return response;
    }

    public void setResponse(ServiceAllianceDTO response) {
        this.response = response;
    }
}
