/*
 * Carries the client's current VersionDTO together with a locale string and a realm string.
 */
package com.taltevo.rest.version;

public class VersionRequestCommand {

    private VersionDTO currentVersion;
    /**
     * Locale and realm are free strings, and this type checks no format for either of them.
     */
    private String locale;
    private String realm;

    public VersionDTO getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(VersionDTO currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }
}
