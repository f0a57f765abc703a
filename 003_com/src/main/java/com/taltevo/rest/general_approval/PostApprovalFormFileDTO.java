package com.taltevo.rest.general_approval;

public class PostApprovalFormFileDTO {

    private String uri;
    private String fileName;

    public String getUri() {
        return uri;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
