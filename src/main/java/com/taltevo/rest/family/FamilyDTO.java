/*
 * Describes one family record: id, name and description, an address as both a String and a Long
 * addressId, building, community and city names with their ids, two forum ids, avatar data as a
 * URI and as a URL, a proof resource URI and a Byte membershipStatus. Every field is a nullable
 * wrapper or String with a plain getter and setter and no validation, so the class enforces no
 * link between paired values.
 */
package com.taltevo.rest.family;

public class FamilyDTO {

    /**
     * The address text and addressId are stored independently. Setting one leaves the other as it
     * was, so the two can disagree.
     */
    private String address;
    private Long addressId;
    /**
     * avatarUri and avatarUrl are separate Strings. Nothing derives one from the other, so a
     * caller must set each one it needs.
     */
    private String avatarUri;
    private String avatarUrl;
    private String buildingName;
    private Long cityId;
    private String cityName;
    private Long communityId;
    private String communityName;
    /**
     * defaultForumId and feedbackForumId are separate Longs, matching the pair in EnterpriseDTO.
     */
    private Long defaultForumId;
    private Long feedbackForumId;
    private Long id;
    /**
     * membershipStatus is a nullable Byte, and unboxing it when unset throws NullPointerException.
     */
    private Byte membershipStatus;
    private String name;
    private String description;
    /**
     * proofResourceUri is a plain String with no format check.
     */
    private String proofResourceUri;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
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

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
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

    public Byte getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(Byte membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProofResourceUri() {
        return proofResourceUri;
    }

    public void setProofResourceUri(String proofResourceUri) {
        this.proofResourceUri = proofResourceUri;
    }
}
