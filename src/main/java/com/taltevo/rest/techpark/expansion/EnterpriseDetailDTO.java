/*
 * Read-only enterprise profile: name, avatar URL, description, address, contact phone, map
 * coordinates and a list of attachment records.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.enterprise.EnterpriseAttachmentDTO;
import java.util.List;

public class EnterpriseDetailDTO {

    private String enterpriseName;
    private String avatarUrl;
    private String description;
    private String address;
    private String contactPhone;
    /**
     * Latitude and longitude are nullable Doubles, so a missing position reads as null, not as
     * 0.0.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The getter returns the stored list itself, so a caller that modifies it also modifies this
     * object.
     */
    private List<EnterpriseAttachmentDTO> attachments;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<EnterpriseAttachmentDTO> getAttachments() {
        return attachments;
    }
}
