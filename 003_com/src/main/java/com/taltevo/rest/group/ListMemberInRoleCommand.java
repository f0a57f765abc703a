package com.taltevo.rest.group;

public class ListMemberInRoleCommand {

    private Long pageAnchor;

    public Long getPageAnchor() {
        return pageAnchor;
    }
}
