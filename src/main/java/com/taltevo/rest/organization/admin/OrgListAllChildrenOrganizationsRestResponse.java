/*
 * Adds an OrgListAllChildrenOrganizationsCommandResponse to the RestResponseBase fields. The tree
 * is reached through getResponse().getOrganizationMenu() and then its childrens list.
 */
package com.taltevo.rest.organization.admin;

import com.taltevo.rest.RestResponseBase;

public class OrgListAllChildrenOrganizationsRestResponse extends RestResponseBase {

    private OrgListAllChildrenOrganizationsCommandResponse response;

    public OrgListAllChildrenOrganizationsCommandResponse getResponse() {
        return response;
    }

    public void setResponse(OrgListAllChildrenOrganizationsCommandResponse response) {
        this.response = response;
    }
}
