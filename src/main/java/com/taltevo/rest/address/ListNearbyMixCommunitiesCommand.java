package com.taltevo.rest.address;

/**
 * Request for communities near a position given by latigtue and longitude, with a communityType
 * filter and paging through pageAnchor and pageSize.
 */
public class ListNearbyMixCommunitiesCommand {

    private Byte communityType;
    /**
     * latigtue is accessed through getLatigtue and setLatigtue under that exact spelling, so
     * anything keyed on bean property names sees it as latigtue.
     */
    private Double latigtue;
    private Double longitude;
    private Long pageAnchor;
    /**
     * pageSize is a boxed Integer, so an unset size stays null rather than zero.
     */
    private Integer pageSize;

    public Byte getCommunityType() {
        return communityType;
    }

    public void setCommunityType(Byte communityType) {
        this.communityType = communityType;
    }

    public Double getLatigtue() {
        return latigtue;
    }

    public void setLatigtue(Double latigtue) {
        this.latigtue = latigtue;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
