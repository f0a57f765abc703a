/*
 * Selects requests for one group, filtered by a Byte admin status, and carries pageAnchor, which
 * has the same Long type as nextPageAnchor in ListAdminOpRequestCommandResponse and is the only
 * field with a getter.
 */
package com.taltevo.rest.group;

public class ListAdminOpRequestCommand {

    private Long groupId;
    private Long pageAnchor;
    private Byte adminStatus;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setAdminStatus(Byte adminStatus) {
        this.adminStatus = adminStatus;
    }
}
