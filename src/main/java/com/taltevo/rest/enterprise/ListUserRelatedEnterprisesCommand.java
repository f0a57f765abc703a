/*
 * Holds a Long communityId and an Integer namespaceId, both nullable. ListBuildingCommand and
 * SearchEnterpriseCommand carry the same pair of fields.
 */
package com.taltevo.rest.enterprise;

public class ListUserRelatedEnterprisesCommand {

    private Long communityId;
    private Integer namespaceId;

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
}
