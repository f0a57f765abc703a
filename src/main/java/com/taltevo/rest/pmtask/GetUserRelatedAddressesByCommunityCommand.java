/*
 * Carries one community id, a boxed Long that stays null until setCommunityId runs.
 */
package com.taltevo.rest.pmtask;

public class GetUserRelatedAddressesByCommunityCommand {

    private Long communityId;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
