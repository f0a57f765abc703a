/*
 * Carries one community id as a boxed Long, which reads back as null until set.
 */
package com.taltevo.rest.user;

public class SetCurrentCommunityCommand {

    private Long communityId;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
