/*
 * Request naming a namespaceId (an Integer) and a communityFlagId (a Long), each written through
 * its own setter.
 */
package com.taltevo.rest.activity;

public class ListActivityCategoriesCommand {

    private Integer namespaceId;
    private Long communityFlagId;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setCommunityFlagId(Long communityFlagId) {
        this.communityFlagId = communityFlagId;
    }
}
