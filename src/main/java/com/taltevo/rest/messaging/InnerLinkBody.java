/*
 * Read-only link body that exposes a title and a template string and has no setters.
 */
package com.taltevo.rest.messaging;

public class InnerLinkBody {

    private String title;
    private String template;

    public String getTitle() {
        return title;
    }

    public String getTemplate() {
        return template;
    }
}
