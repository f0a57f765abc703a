/*
 * Mutable request holder that pairs a Long id with a latitude/longitude point and a page offset.
 * All four fields are boxed types, so each stays null until its setter runs. A reader must check
 * for null before unboxing, because unboxing a null throws NullPointerException.
 */
package com.taltevo.rest.family;

public class ListNearbyNeighborUserCommand {

    private Long id;
    private Double latitude;
    private Double longitude;
    private Long pageOffset;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(Long pageOffset) {
        this.pageOffset = pageOffset;
    }
}
