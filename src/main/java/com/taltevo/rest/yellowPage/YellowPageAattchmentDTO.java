/*
 * Bean holding one attachment's contentUrl string, stored and returned unchanged and null until
 * set.
 */
package com.taltevo.rest.yellowPage;

public class YellowPageAattchmentDTO {

    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
