/*
 * Mutable bean describing one yellow page entry: an id, a type byte, text details, a position, a
 * poster URL, a serviceType string and its attachments. Every field starts null and changes only
 * through its setter, with no checks, so callers may receive any mix of filled and empty fields.
 * getAttachments hands back the very list that was set, not a copy, so changes through either
 * reference are shared.
 */
package com.taltevo.rest.yellowPage;

import java.util.List;

public class YellowPageDTO {

    private Long id;
    /**
     * Boxed Byte, so a missing type stays null instead of silently becoming 0.
     */
    private Byte type;
    private String name;
    private String contact;
    private String description;
    private String address;
    /**
     * Boxed Double: an absent coordinate is null rather than 0.0, which would be a real position;
     * neither latitude nor longitude is range-checked.
     */
    private Double latitude;
    private Double longitude;
    private String posterUrl;
    private String serviceType;
    /**
     * May be null or empty; nothing here distinguishes those two cases.
     */
    private List<YellowPageAattchmentDTO> attachments;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<YellowPageAattchmentDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<YellowPageAattchmentDTO> attachments) {
        this.attachments = attachments;
    }
}
