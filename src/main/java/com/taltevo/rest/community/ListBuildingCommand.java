/*
 * Holds a community id, an Integer namespace id and a Long pageAnchor, all nullable. pageAnchor
 * has the same Long type as ListBuildingCommandResponse.nextPageAnchor, so a response value can be
 * set here directly.
 */
package com.taltevo.rest.community;

public class ListBuildingCommand {

    private Long communityId;
    private Integer namespaceId;
    private Long pageAnchor;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
