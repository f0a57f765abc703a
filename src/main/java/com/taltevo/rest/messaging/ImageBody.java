/*
 * Image message body with a URL and a URI, file size, file name, format and pixel dimensions. Only
 * url has a getter.
 */
package com.taltevo.rest.messaging;

public class ImageBody {

    private String url;
    /**
     * Boxed Long size, null until setFileSize is called.
     */
    private Long fileSize;
    private String filename;
    /**
     * Width and height are separate boxed Integers, so either one may be null without the other.
     */
    private Integer width;
    private Integer height;
    private String format;
    private String uri;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
