/*
 * Describes one enterprise: id, name and displayName, an avatar URL, its city and community by id
 * and by name, a Byte contactStatus, two forum ids and a list of AddressDTO. It is the element
 * type of both ListUserRelatedEnterprisesRestResponse.response and
 * SearchEnterpriseCommandResponse.enterprises, so one shape serves both. All fields are nullable
 * and set independently, with no validation.
 */
package com.taltevo.rest.enterprise;

import com.taltevo.rest.address.AddressDTO;
import java.util.List;

public class EnterpriseDTO {

    /**
     * address holds a List of AddressDTO, not one value. The setter keeps the caller's list
     * reference, and null differs from an empty list.
     */
    private List<AddressDTO> address;
    private String avatarUrl;
    private Long cityId;
    private String cityName;
    /**
     * communityId and communityName are stored separately, like cityId and cityName, so an id and
     * its name can disagree.
     */
    private Long communityId;
    private String communityName;
    /**
     * contactStatus is a nullable Byte, and unboxing it when unset throws NullPointerException.
     */
    private Byte contactStatus;
    private Long defaultForumId;
    private String displayName;
    private Long feedbackForumId;
    private Long id;
    private String name;

    public List<AddressDTO> getAddress() {
        return address;
    }

    public void setAddress(List<AddressDTO> address) {
        this.address = address;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public Byte getContactStatus() {
        return contactStatus;
    }

    public void setContactStatus(Byte contactStatus) {
        this.contactStatus = contactStatus;
    }

    public Long getDefaultForumId() {
        return defaultForumId;
    }

    public void setDefaultForumId(Long defaultForumId) {
        this.defaultForumId = defaultForumId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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
}
