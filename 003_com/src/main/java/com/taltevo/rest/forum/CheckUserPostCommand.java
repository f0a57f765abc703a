package com.taltevo.rest.forum;

public class CheckUserPostCommand {

    private Integer namespaceId;
    private Long communityId;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
