/*
 * Names one uploaded file by its file name and uri. Only the uri can be read back.
 */
package com.taltevo.rest.general_approval;

public class PostApprovalFormFileDTO {

    private String fileName;
    private String uri;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
