/*
 * Request keyed by a community id and an organization type. The type is a free String rather than
 * an enum, so any value passes through unchanged.
 */
package com.taltevo.rest.organization;

public class GetOrgDetailCommand {

    private Long communityId;
    private String organizationType;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }
}
