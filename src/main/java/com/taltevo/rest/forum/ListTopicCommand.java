/*
 * Request holding a page anchor, forum and community ids, and a visibility scope byte. Only the
 * page anchor can be read back; the other three fields are write-only and stay null until set.
 */
package com.taltevo.rest.forum;

public class ListTopicCommand {

    private Long pageAnchor;
    private Long forumId;
    private Long communityId;
    private Byte visibilityScope;

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setVisibilityScope(Byte visibilityScope) {
        this.visibilityScope = visibilityScope;
    }
}
