/*
 * Envelope with an OrganizationDTO payload and both accessors; the payload is null until parsing
 * or setResponse fills it.
 */
package com.taltevo.organization;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.OrganizationDTO;

public class GetOrganizationDetailsRestResponse extends RestResponseBase {

    private OrganizationDTO response;

    public OrganizationDTO getResponse() {
        return response;
    }

    public void setResponse(OrganizationDTO response) {
        this.response = response;
    }
}
