/*
 * Request for a nearby-group listing that carries coordinates, community, namespace, category and
 * paging values set by the caller. The page offset is the only value that can be read back.
 */
package com.taltevo.rest.group;

public class ListNearbyGroupCommand {

    private Double longitude;
    private Double latitude;
    /**
     * Boxed Integer, so it stays null until setPageOffset is called. It is the only field in this
     * class with a getter.
     */
    private Integer pageOffset;
    private Long communityId;
    private Integer namespaceId;
    private Long categoryId;
    private Integer pageSize;

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(Integer pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
