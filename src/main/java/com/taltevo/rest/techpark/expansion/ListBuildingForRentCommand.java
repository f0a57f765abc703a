/*
 * Paged request for buildings in one community and namespace. pageSize bounds the page, and
 * pageAnchor pairs with ListBuildingForRentResponse.nextPageAnchor to continue from an earlier
 * page.
 */
package com.taltevo.rest.techpark.expansion;

public class ListBuildingForRentCommand {

    private Integer namespaceId;
    private Long communityId;
    private Integer pageSize;
    private Long pageAnchor;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
