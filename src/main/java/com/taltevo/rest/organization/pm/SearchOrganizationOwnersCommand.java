/*
 * Request with a single nullable communityId, which the setter stores as given.
 */
package com.taltevo.rest.organization.pm;

public class SearchOrganizationOwnersCommand {

    private Long communityId;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
