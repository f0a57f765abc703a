/*
 * Groups the values that pick a post listing: a forum id, an entity tag and display name, content
 * and action category ids, organization, community and embedded app ids, and a list of categories
 * to exclude. Every field is a nullable wrapper with no defaults or validation, so any combination
 * can arrive unset.
 */
package com.taltevo.rest.common;

import java.util.List;

public class PostByCategoryActionData {

    private Long forumId;
    private String entityTag;
    private String displayName;
    /**
     * contentCategory and actionCategory are both Long ids, and nothing links one to the other.
     */
    private Long contentCategory;
    private Long actionCategory;
    private Long organizationId;
    private Long communityId;
    private Long embeddedAppId;
    /**
     * Null and an empty list are distinct states here. The setter stores the caller's list
     * reference, so later changes to that list show through the getter.
     */
    private List<Long> excludeCategories;

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public String getEntityTag() {
        return entityTag;
    }

    public void setEntityTag(String entityTag) {
        this.entityTag = entityTag;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(Long contentCategory) {
        this.contentCategory = contentCategory;
    }

    public Long getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(Long actionCategory) {
        this.actionCategory = actionCategory;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public Long getEmbeddedAppId() {
        return embeddedAppId;
    }

    public void setEmbeddedAppId(Long embeddedAppId) {
        this.embeddedAppId = embeddedAppId;
    }

    public List<Long> getExcludeCategories() {
        return excludeCategories;
    }

    public void setExcludeCategories(List<Long> excludeCategories) {
        this.excludeCategories = excludeCategories;
    }
}
