/*
 * Holds one page of GroupDTO entries plus nextPageAnchor, a Long for asking for the next page.
 */
package com.taltevo.rest.group;

import java.util.List;

public class ListGroupCommandResponse {

    private Long nextPageAnchor;
    private List<GroupDTO> groups;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<GroupDTO> getGroups() {
        return groups;
    }
}
