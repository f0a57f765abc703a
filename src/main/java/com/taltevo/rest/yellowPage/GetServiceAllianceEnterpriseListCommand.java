/*
 * Requests a page of service alliance enterprises, filtered by owner type and id, a parent id, a
 * category id and a Long type. Paging is driven by pageSize together with nextPageAnchor. Every
 * filter is nullable, and none is required by this class.
 */
package com.taltevo.rest.yellowPage;

public class GetServiceAllianceEnterpriseListCommand {

    private String ownerType;
    private Long ownerId;
    private Long parentId;
    private Long categoryId;
    /**
     * Nothing here bounds pageSize or supplies a default, so a zero, negative or null value
     * reaches the reader unchanged.
     */
    private Integer pageSize;
    private Long type;
    /**
     * The anchor here is named nextPageAnchor, unlike the pageAnchor used by the other list
     * commands in this package.
     */
    private Long nextPageAnchor;

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
