/*
 * Bundles an app key, a type string and a URI for an app service access call; all three are free
 * strings with no format check.
 */
package com.taltevo.rest.user;

public class AppServiceAccessCommand {

    private String appKey;
    private String type;
    private String uri;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
