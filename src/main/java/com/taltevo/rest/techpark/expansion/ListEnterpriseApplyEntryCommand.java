/*
 * Paged filter for listing entry applications by namespace, community, issuer type and lease
 * issuer id.
 */
package com.taltevo.rest.techpark.expansion;

public class ListEnterpriseApplyEntryCommand {

    private Long pageAnchor;
    private Integer namespaceId;
    private Long communityId;
    private String issuerType;
    private Long leaseIssuerId;

    /**
     * The only field with a getter. It pairs with ListEnterpriseApplyEntryResponse.nextPageAnchor,
     * so the anchor from one page can be set here to request the next.
     */
    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setIssuerType(String issuerType) {
        this.issuerType = issuerType;
    }

    public void setLeaseIssuerId(Long leaseIssuerId) {
        this.leaseIssuerId = leaseIssuerId;
    }
}
