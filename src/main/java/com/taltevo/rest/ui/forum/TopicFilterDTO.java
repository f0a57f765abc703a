/*
 * Describes one topic filter by a default-flag byte and an action URL string.
 */
package com.taltevo.rest.ui.forum;

public class TopicFilterDTO {

    private Byte defaultFlag;
    private String actionUrl;

    public Byte getDefaultFlag() {
        return defaultFlag;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
