/*
 * One page of PostDTO entries, together with a Long anchor that marks where the following page
 * starts.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.forum.PostDTO;
import java.util.List;

public class ListUserGroupPostResponse {

    private List<PostDTO> posts;
    private Long nextPageAnchor;

    public List<PostDTO> getPosts() {
        return posts;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }
}
