/*
 * Action payload for an offline web app: a realm string and the entry URL to start from, both
 * unchecked.
 */
package com.taltevo.rest.common;

public class OfflineWebAppActionData {

    private String realm;
    private String entryUrl;

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }
}
