/*
 * Carries one contentUrl String, the same shape as BuildingAttachmentDTO in the community package.
 */
package com.taltevo.rest.enterprise;

public class EnterpriseAttachmentDTO {

    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
