/*
 * Holds the organization and community ids for a privilege lookup, both set through setters.
 */
package com.taltevo.rest.pmtask;

public class GetPrivilegesCommand {

    private Long organizationId;
    private Long communityId;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
