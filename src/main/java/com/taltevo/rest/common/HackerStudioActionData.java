/*
 * Action payload that combines a byte type code with a forum id, category id, tag and parent id.
 * Every field is optional and independent of the others, and nothing here enforces any combination
 * of them.
 */
package com.taltevo.rest.common;

public class HackerStudioActionData {

    private Byte type;
    private Long forumId;
    private Long categoryId;
    private String tag;
    /**
     * A Long parent id that stays null when absent.
     */
    private Long parentId;

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
