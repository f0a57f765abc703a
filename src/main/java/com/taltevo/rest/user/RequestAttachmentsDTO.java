/*
 * Describes one file attached to a request: its content type, the URI where the content is stored,
 * and the request field it belongs to.
 */
package com.taltevo.rest.user;

public class RequestAttachmentsDTO {

    private String contentType;
    private String contentUri;
    /**
     * Links the attachment to a field by name; nothing here checks that the name exists.
     */
    private String targetFieldName;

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

    public String getTargetFieldName() {
        return targetFieldName;
    }

    public void setTargetFieldName(String targetFieldName) {
        this.targetFieldName = targetFieldName;
    }
}
