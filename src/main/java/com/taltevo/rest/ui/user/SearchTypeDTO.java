/*
 * Pairs a content type string with a name; both are plain strings with no validation and default
 * to null.
 */
package com.taltevo.rest.ui.user;

public class SearchTypeDTO {

    private String contentType;
    private String name;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
