/*
 * Holds a page anchor and a community id for a request listing topics related to a user. Only the
 * anchor has a getter.
 */
package com.taltevo.rest.forum;

public class ListUserRelatedTopicCommand {

    private Long pageAnchor;
    private Long communityId;

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
