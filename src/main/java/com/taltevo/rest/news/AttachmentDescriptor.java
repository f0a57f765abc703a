/*
 * Describes one attachment with three independent strings: a content type, a url and a uri, none
 * derived from another. Every setter stores its argument unchecked, null included.
 */
package com.taltevo.rest.news;

public class AttachmentDescriptor {

    private String contentType;
    private String contentUrl;
    private String contentUri;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }
}
