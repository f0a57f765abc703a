/*
 * The payload is a bare list of OrganizationMemberDTO, each with a contact name, target id and
 * in-progress task count; there is no paging anchor.
 */
package com.taltevo.rest.organization.admin;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.OrganizationMemberDTO;
import java.util.List;

public class OrgListOrganizationPersonnelsRestResponse extends RestResponseBase {

    private List<OrganizationMemberDTO> response;

    public List<OrganizationMemberDTO> getResponse() {
        return response;
    }

    public void setResponse(List<OrganizationMemberDTO> response) {
        this.response = response;
    }
}
