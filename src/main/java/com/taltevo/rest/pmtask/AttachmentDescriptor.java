/*
 * Content type and URI of one task attachment, without the URL and information type found in the
 * parking class of the same name.
 */
package com.taltevo.rest.pmtask;

public class AttachmentDescriptor {

    private String contentType;
    private String contentUri;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }
}
