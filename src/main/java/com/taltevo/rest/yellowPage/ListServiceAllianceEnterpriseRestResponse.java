/*
 * Wraps a ServiceAllianceListResponse as the payload of a RestResponseBase for listing service
 * alliance enterprises.
 */
package com.taltevo.rest.yellowPage;

import com.taltevo.rest.RestResponseBase;

public class ListServiceAllianceEnterpriseRestResponse extends RestResponseBase {

    private ServiceAllianceListResponse response;

    public ServiceAllianceListResponse getResponse() {
        return response;
    }

    public void setResponse(ServiceAllianceListResponse response) {
        this.response = response;
    }
}
