/*
 * Paged query for businesses in a category within a community. Paging uses an Integer offset
 * rather than a Long anchor, like nextPageOffset in GetBusinessesByCategoryCommandResponse.
 */
package com.taltevo.rest.business;

public class GetBusinessesByCategoryCommand {

    private Long categoryId;
    private Integer pageOffset;
    private Long communityId;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(Integer pageOffset) {
        this.pageOffset = pageOffset;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
