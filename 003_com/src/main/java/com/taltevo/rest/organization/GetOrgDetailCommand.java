package com.taltevo.rest.organization;

public class GetOrgDetailCommand {

    private Long communityId;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
