/*
 * Read-only result of a nearby-group listing: a page of GroupDTO entries plus the offset for the
 * following page.
 */
package com.taltevo.rest.group;

import java.util.List;

public class ListNearbyGroupCommandResponse {

    private Integer nextPageOffset;
    private List<GroupDTO> groups;

    public Integer getNextPageOffset() {
        return nextPageOffset;
    }

    public List<GroupDTO> getGroups() {
        return groups;
    }
}
