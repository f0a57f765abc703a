/*
 * Gathers the values for a new post: forum, action and content category ids, entity tags for the
 * post, its creator and its target, a display name, a visible region given as a type and an id,
 * and an embedded app id. All fields are nullable wrappers with plain accessors, so callers must
 * check for null before unboxing.
 */
package com.taltevo.rest.common;

public class PostNewActionData {

    private Long forumId;
    private Long actionCategory;
    private Long contentCategory;
    /**
     * Three separate tags are kept, entityTag, creatorEntityTag and targetEntityTag, and each is
     * set on its own.
     */
    private String entityTag;
    private String displayName;
    private String creatorEntityTag;
    private String targetEntityTag;
    /**
     * visibleRegionType and visibleRegionId form a pair, but each has its own setter and nothing
     * keeps them consistent. Unboxing a null Byte to byte throws NullPointerException.
     */
    private Byte visibleRegionType;
    private Long visibleRegionId;
    private Long embedAppId;

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Long getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(Long actionCategory) {
        this.actionCategory = actionCategory;
    }

    public Long getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(Long contentCategory) {
        this.contentCategory = contentCategory;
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

    public String getCreatorEntityTag() {
        return creatorEntityTag;
    }

    public void setCreatorEntityTag(String creatorEntityTag) {
        this.creatorEntityTag = creatorEntityTag;
    }

    public String getTargetEntityTag() {
        return targetEntityTag;
    }

    public void setTargetEntityTag(String targetEntityTag) {
        this.targetEntityTag = targetEntityTag;
    }

    public Byte getVisibleRegionType() {
        return visibleRegionType;
    }

    public void setVisibleRegionType(Byte visibleRegionType) {
        this.visibleRegionType = visibleRegionType;
    }

    public Long getVisibleRegionId() {
        return visibleRegionId;
    }

    public void setVisibleRegionId(Long visibleRegionId) {
        this.visibleRegionId = visibleRegionId;
    }

    public Long getEmbedAppId() {
        return embedAppId;
    }

    public void setEmbedAppId(Long embedAppId) {
        this.embedAppId = embedAppId;
    }
}
