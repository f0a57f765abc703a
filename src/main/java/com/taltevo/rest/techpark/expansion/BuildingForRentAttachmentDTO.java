/*
 * Holds one attachment's content URL, with a getter only.
 */
package com.taltevo.rest.techpark.expansion;

public class BuildingForRentAttachmentDTO {

    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }
}
