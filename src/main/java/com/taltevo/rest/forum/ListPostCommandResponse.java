/*
 * Read-only page of PostDTO entries with a nextPageAnchor and a commentCount, all null within this
 * class since no setters exist.
 */
package com.taltevo.rest.forum;

import java.util.List;

public class ListPostCommandResponse {

    private List<PostDTO> posts;
    private Long nextPageAnchor;
    private Long commentCount;

    public List<PostDTO> getPosts() {
        return posts;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public Long getCommentCount() {
        return commentCount;
    }
}
