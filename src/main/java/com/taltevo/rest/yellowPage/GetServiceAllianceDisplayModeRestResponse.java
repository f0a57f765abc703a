/*
 * Wraps a ServiceAllianceDisplayModeDTO as the payload of a RestResponseBase, returning a single
 * display mode byte.
 */
package com.taltevo.rest.yellowPage;

import com.taltevo.rest.RestResponseBase;

public class GetServiceAllianceDisplayModeRestResponse extends RestResponseBase {

    private ServiceAllianceDisplayModeDTO response;

    public ServiceAllianceDisplayModeDTO getResponse() {
        return response;
    }

    public void setResponse(ServiceAllianceDisplayModeDTO response) {
        this.response = response;
    }
}
