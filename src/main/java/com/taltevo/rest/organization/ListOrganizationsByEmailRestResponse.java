/*
 * The payload is a bare list of OrganizationDTO rather than a wrapper object, so it carries no
 * paging anchor.
 */
package com.taltevo.rest.organization;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class ListOrganizationsByEmailRestResponse extends RestResponseBase {

    private List<OrganizationDTO> response;

    public List<OrganizationDTO> getResponse() {
        return response;
    }

    public void setResponse(List<OrganizationDTO> response) {
        this.response = response;
    }
}
