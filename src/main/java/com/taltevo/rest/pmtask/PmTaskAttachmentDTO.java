/*
 * Holds one content URL string, exposed through a getter only.
 */
package com.taltevo.rest.pmtask;

public class PmTaskAttachmentDTO {

    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }
}
