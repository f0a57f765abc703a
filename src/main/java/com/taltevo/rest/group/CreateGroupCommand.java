/*
 * Gathers the inputs for creating a group: name, avatar, description, tag, category id, namespace
 * id, join policy, and byte flags for posting, privacy, visibility scope and visible region type,
 * with the ids those scopes refer to. Setters store values unchecked, so nothing here ensures a
 * flag holds a defined code or that an id is present.
 */
package com.taltevo.rest.group;

public class CreateGroupCommand {

    private String name;
    private String avatar;
    private Long categoryId;
    private String description;
    private String tag;
    private Long visibilityScopeId;
    private Long visibleRegionId;
    private Integer namespaceId;
    /**
     * Integer, the argument type of GroupJoinPolicy.fromCode, which maps 0 to FREE, 1 to
     * NEED_APPROVE and any other value or null to null.
     */
    private Integer joinPolicy;
    /**
     * Byte that GroupPostFlag.fromCode can read: 0 gives ALL, 1 gives ADMIN_ONLY, anything else
     * gives null.
     */
    private Byte postFlag;
    /**
     * Byte that GroupPrivacy.fromCode can read: 0 gives PUBLIC, 1 gives PRIVATE.
     */
    private Byte privateFlag;
    private Byte visibilityScope;
    private Byte visibleRegionType;

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVisibilityScopeId(Long visibilityScopeId) {
        this.visibilityScopeId = visibilityScopeId;
    }

    public void setVisibleRegionId(Long visibleRegionId) {
        this.visibleRegionId = visibleRegionId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setJoinPolicy(Integer joinPolicy) {
        this.joinPolicy = joinPolicy;
    }

    public void setPostFlag(Byte postFlag) {
        this.postFlag = postFlag;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }

    public void setVisibilityScope(Byte visibilityScope) {
        this.visibilityScope = visibilityScope;
    }

    public void setVisibleRegionType(Byte visibleRegionType) {
        this.visibleRegionType = visibleRegionType;
    }
}
