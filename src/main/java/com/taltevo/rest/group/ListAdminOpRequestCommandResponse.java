/*
 * Returns one page of GroupOpRequestDTO items plus nextPageAnchor, a Long that may be null, for
 * requesting the following page.
 */
package com.taltevo.rest.group;

import java.util.List;

public class ListAdminOpRequestCommandResponse {

    private Long nextPageAnchor;
    private List<GroupOpRequestDTO> requests;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<GroupOpRequestDTO> getRequests() {
        return requests;
    }
}
