/*
 * Asks for the members of one group who hold a given role, with a page anchor; all three fields
 * have a plain getter and setter.
 */
package com.taltevo.rest.group;

public class ListMemberInRoleCommand {

    private Long groupId;
    /**
     * A Long, the same type as memberRole in GroupMemberDTO and GroupDTO.
     */
    private Long role;
    private Long pageAnchor;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getRole() {
        return role;
    }

    public void setRole(Long role) {
        this.role = role;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
