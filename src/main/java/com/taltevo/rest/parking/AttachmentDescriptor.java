/*
 * Write-only holder for one attachment, filled through setters: its content as both a URI and a
 * URL, an information type as a nullable Byte, and a content type; RequestParkingCardCommand
 * carries a list of them.
 */
package com.taltevo.rest.parking;

public class AttachmentDescriptor {

    private String contentUri;
    private String contentUrl;
    private Byte informationType;
    private String contentType;

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setInformationType(Byte informationType) {
        this.informationType = informationType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
