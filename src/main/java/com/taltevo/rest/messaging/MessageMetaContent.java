/*
 * Read-only metadata content that pairs text with a URL and has no setters.
 */
package com.taltevo.rest.messaging;

public class MessageMetaContent {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
