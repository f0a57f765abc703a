/*
 * Mutable description of one community: id, name, address, a communityType code, a city id and
 * name, and two forum ids. ListNearbyMixCommunitiesCommandResponse returns lists of these.
 */
package com.taltevo.rest.address;

public class CommunityDTO {

    private String address;
    /**
     * communityType is a raw Byte code; ListNearbyMixCommunitiesCommand and SearchCommunityCommand
     * take the same Byte type as a filter.
     */
    private Byte communityType;
    /**
     * defaultForumId and feedbackForumId are separate boxed Longs, so either may be null when it
     * has not been set.
     */
    private Long defaultForumId;
    private Long feedbackForumId;
    private Long id;
    private String name;
    /**
     * cityId and cityName are stored independently, so nothing here keeps them consistent with
     * each other.
     */
    private Long cityId;
    private String cityName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Byte getCommunityType() {
        return communityType;
    }

    public void setCommunityType(Byte communityType) {
        this.communityType = communityType;
    }

    public Long getDefaultForumId() {
        return defaultForumId;
    }

    public void setDefaultForumId(Long defaultForumId) {
        this.defaultForumId = defaultForumId;
    }

    public Long getFeedbackForumId() {
        return feedbackForumId;
    }

    public void setFeedbackForumId(Long feedbackForumId) {
        this.feedbackForumId = feedbackForumId;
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
}
