/*
 * Rich link data with an action URL, content text, a cover URL and a title, all with getters and
 * setters.
 */
package com.taltevo.rest.link;

public class RichLinkDTO {

    /**
     * LinkDTO has a content type and a cover URI in place of an action URL, and the two classes
     * share no supertype, so converting between them goes field by field.
     */
    private String actionUrl;
    private String content;
    private String coverUrl;
    private String title;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
