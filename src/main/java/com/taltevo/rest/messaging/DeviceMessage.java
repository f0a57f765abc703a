/*
 * Read-only device notification that holds an action, a title, alert text and a String-to-String
 * extra map. The class declares no setters.
 */
package com.taltevo.rest.messaging;

import java.util.Map;

public class DeviceMessage {

    private String action;
    private Map<String, String> extra;
    private String title;
    private String alert;

    public String getAction() {
        return action;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }
}
