/*
 * Holds a file field's value as a list of file entries and a separate list of URL strings. The
 * shown code does not tie the two lists together.
 */
package com.taltevo.rest.general_approval;

import java.util.List;

public class PostApprovalFormFileValue {

    private List<PostApprovalFormFileDTO> files;
    private List<String> urls;

    public List<PostApprovalFormFileDTO> getFiles() {
        return files;
    }

    public void setFiles(List<PostApprovalFormFileDTO> files) {
        this.files = files;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
