/*
 * Read-only pair of an information type byte and a content URL for one attachment.
 */
package com.taltevo.rest.parking;

public class ParkingAttachmentDTO {

    private Byte informationType;
    private String contentUrl;

    public Byte getInformationType() {
        return informationType;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
