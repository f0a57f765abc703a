/*
 * Query for one business by id, with a community id carried alongside; both are nullable Longs.
 */
package com.taltevo.rest.business;

public class FindBusinessByIdCommand {

    private Long id;
    private Long communityId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
