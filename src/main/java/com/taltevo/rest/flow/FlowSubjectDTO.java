/*
 * Read-only subject holding content text and a list of image strings, both null within this class.
 */
package com.taltevo.rest.flow;

import java.util.List;

public class FlowSubjectDTO {

    private String content;
    private List<String> images;

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
