/*
 * Read-only listing of a building space for rent: names, address and contact, areas as text, an
 * entry time, description and link fields, coordinates, an issuer type, a delete flag and
 * attachments. No setters exist, so only reflection fills the fields.
 */
package com.taltevo.rest.techpark.expansion;

import java.util.List;

public class BuildingForRentDTO {

    private Long id;
    private String subject;
    private String buildingName;
    private String apartmentName;
    private Long addressId;
    private String address;
    private String contactPhone;
    /**
     * Holds the areas as one String, so any numbers inside it are not parsed here.
     */
    private String rentAreas;
    /**
     * A Long with no unit fixed in this class.
     */
    private Long enterTime;
    private String description;
    private String detailUrl;
    private String posterUrl;
    /**
     * Boxed coordinates can be null and must be checked before unboxing.
     */
    private Double latitude;
    private Double longitude;
    private String issuerType;
    /**
     * A Byte flag whose values this class neither restricts nor interprets.
     */
    private Byte deleteFlag;
    private List<BuildingForRentAttachmentDTO> attachments;

    public Long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public Long getAddressId() {
        return addressId;
    }

    public String getAddress() {
        return address;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getRentAreas() {
        return rentAreas;
    }

    public Long getEnterTime() {
        return enterTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getIssuerType() {
        return issuerType;
    }

    public Byte getDeleteFlag() {
        return deleteFlag;
    }

    public List<BuildingForRentAttachmentDTO> getAttachments() {
        return attachments;
    }
}
