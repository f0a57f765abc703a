/*
 * Write-only group update request: an id that selects the group, plus name, description, avatar,
 * visibility, category, tag and join policy values. Every field is boxed, so each one stays null
 * unless its setter is called.
 */
package com.taltevo.rest.group;

public class UpdateGroupCommand {

    private Long groupId;
    private String name;
    private String description;
    private String avatar;
    /**
     * Raw Byte code stored as given, paired with visibilityScopeId below.
     */
    private Byte visibilityScope;
    private Long visibilityScopeId;
    private Long categoryId;
    private String tag;
    /**
     * Join policy is a raw Integer code and is null when not set.
     */
    private Integer joinPolicy;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVisibilityScope(Byte visibilityScope) {
        this.visibilityScope = visibilityScope;
    }

    public void setVisibilityScopeId(Long visibilityScopeId) {
        this.visibilityScopeId = visibilityScopeId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setJoinPolicy(Integer joinPolicy) {
        this.joinPolicy = joinPolicy;
    }
}
