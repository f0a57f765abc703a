/*
 * Holds a community's id, name, city id and city name, plus a Byte communityType. That Byte fits
 * CommunityType.fromCode, which maps 0 and 1 to constants and returns null for null or any other
 * value.
 */
package com.taltevo.rest.community;

public class CommunityDoc {

    private Long cityId;
    private String cityName;
    private Byte communityType;
    private Long id;
    private String name;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Byte getCommunityType() {
        return communityType;
    }

    public void setCommunityType(Byte communityType) {
        this.communityType = communityType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
