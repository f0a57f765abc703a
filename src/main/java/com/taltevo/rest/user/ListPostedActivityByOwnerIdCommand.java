/*
 * Lists activities posted by the owner given as ownerUid, scoped to a community and paged by
 * anchor.
 */
package com.taltevo.rest.user;

public class ListPostedActivityByOwnerIdCommand {

    private Long communityId;
    /**
     * Boxed, so it can be omitted and stays null.
     */
    private Long pageAnchor;
    private Long ownerUid;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public Long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(Long ownerUid) {
        this.ownerUid = ownerUid;
    }
}
