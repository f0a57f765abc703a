/*
 * Request carrying a single nullable organizationId and, unlike ListCommunityByNamespaceCommand,
 * no page anchor.
 */
package com.taltevo.rest.organization;

public class ListCommunitiesByOrganizationIdCommand {

    private Long organizationId;

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
