/*
 * Describes one building: id, name and buildingName, address, contact, description, detail and
 * poster URLs, latitude and longitude, and a list of BuildingAttachmentDTO entries. It is the
 * element type of ListBuildingCommandResponse.buildings. Every field is a nullable wrapper or
 * reference with no validation.
 */
package com.taltevo.rest.community;

import java.util.List;

public class BuildingDTO {

    private String address;
    /**
     * The setter keeps the caller's list reference, so null, empty and shared lists all pass
     * through unchanged to the getter.
     */
    private List<BuildingAttachmentDTO> attachments;
    private String buildingName;
    private String contact;
    private String description;
    private String detailUrl;
    private Long id;
    /**
     * Latitude and longitude are separate nullable Doubles. Either may be set without the other,
     * and no range is checked.
     */
    private Double latitude;
    private Double longitude;
    /**
     * name and buildingName are two independent Strings, and nothing ties one to the other.
     */
    private String name;
    private String posterUrl;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<BuildingAttachmentDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<BuildingAttachmentDTO> attachments) {
        this.attachments = attachments;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }
}
