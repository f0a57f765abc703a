/*
 * Wraps a single OrganizationDTO as organizationMenu; nested organizations hang beneath it through
 * its childrens list.
 */
package com.taltevo.rest.organization.admin;

import com.taltevo.rest.organization.OrganizationDTO;

public class OrgListAllChildrenOrganizationsCommandResponse {

    private OrganizationDTO organizationMenu;

    public OrganizationDTO getOrganizationMenu() {
        return organizationMenu;
    }

    public void setOrganizationMenu(OrganizationDTO organizationMenu) {
        this.organizationMenu = organizationMenu;
    }
}
