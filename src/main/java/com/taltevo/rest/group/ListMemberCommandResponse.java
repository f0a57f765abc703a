/*
 * Holds one page of GroupMemberDTO entries and a nextPageAnchor; both can only be read here and
 * may be null.
 */
package com.taltevo.rest.group;

import java.util.List;

public class ListMemberCommandResponse {

    private List<GroupMemberDTO> members;
    private Long nextPageAnchor;

    public List<GroupMemberDTO> getMembers() {
        return members;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }
}
