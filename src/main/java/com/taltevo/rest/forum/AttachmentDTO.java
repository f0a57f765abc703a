/*
 * Mutable attachment record holding a content type, a content URI, a metadata string and a content
 * URL. Each is a plain String and stays null until set. The URI and the URL are separate fields,
 * and nothing here derives one from the other.
 */
package com.taltevo.rest.forum;

public class AttachmentDTO {

    private String contentType;
    private String contentUri;
    private String metadata;
    private String contentUrl;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
