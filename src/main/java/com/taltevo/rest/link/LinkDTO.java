/*
 * Link preview data: content text, its content type, a cover URI and a title, each readable and
 * writable.
 */
package com.taltevo.rest.link;

public class LinkDTO {

    private String content;
    private String contentType;
    /**
     * Holds a cover URI, whereas RichLinkDTO holds a cover URL. The two classes share no
     * supertype, so values must be copied field by field between them.
     */
    private String coverUri;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
