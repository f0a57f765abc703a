/*
 * Request for a user's group posts that pages by a Long anchor rather than by an offset.
 */
package com.taltevo.rest.group;

public class ListUserGroupPostCommand {

    private Long pageAnchor;

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
