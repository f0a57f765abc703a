/*
 * Describes one attachment by its name, file size and content URL.
 */
package com.taltevo.rest.yellowPage;

public class AttachmentDTO {

    private String name;
    /**
     * fileSize is an Integer, so sizes above Integer.MAX_VALUE cannot be held, and no unit is
     * fixed here.
     */
    private Integer fileSize;
    private String contentUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
