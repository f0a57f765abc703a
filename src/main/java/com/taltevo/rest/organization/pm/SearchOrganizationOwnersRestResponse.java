/*
 * The payload is a bare list of OrganizationOwnerDTO, and each owner holds its own list of address
 * entries, so results nest two levels deep.
 */
package com.taltevo.rest.organization.pm;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.OrganizationOwnerDTO;
import java.util.List;

public class SearchOrganizationOwnersRestResponse extends RestResponseBase {

    private List<OrganizationOwnerDTO> response;

    public List<OrganizationOwnerDTO> getResponse() {
        return response;
    }

    public void setResponse(List<OrganizationOwnerDTO> response) {
        this.response = response;
    }
}
