/*
 * Asks for the members of one group in a given status, narrowed by a keyword, with an
 * includeCreator byte and a Long page anchor.
 */
package com.taltevo.rest.group;

public class ListMemberInStatusCommand {

    private Long groupId;
    private Long pageAnchor;
    private String keyword;
    private Byte includeCreator;
    private Byte status;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIncludeCreator(Byte includeCreator) {
        this.includeCreator = includeCreator;
    }

    /**
     * A Byte that GroupMemberStatus.fromCode can decode, so 1 maps to WAITING_FOR_APPROVAL and 3
     * to ACTIVE.
     */
    public void setStatus(Byte status) {
        this.status = status;
    }
}
