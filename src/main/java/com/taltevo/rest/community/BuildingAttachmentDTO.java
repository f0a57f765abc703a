/*
 * Carries one contentUrl String for each attachment listed in BuildingDTO.attachments.
 */
package com.taltevo.rest.community;

public class BuildingAttachmentDTO {

    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
