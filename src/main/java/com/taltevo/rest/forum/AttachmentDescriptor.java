/*
 * Attachment reference with a settable content type and URI. The type has no getter, so only the
 * URI can be read back.
 */
package com.taltevo.rest.forum;

public class AttachmentDescriptor {

    private String contentType;
    private String contentUri;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }
}
