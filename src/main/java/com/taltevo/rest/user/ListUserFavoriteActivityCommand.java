/*
 * Lists a user's favorite activities within a community, paged by a boxed anchor that may be null.
 */
package com.taltevo.rest.user;

public class ListUserFavoriteActivityCommand {

    private Long communityId;
    private Long pageAnchor;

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
}
