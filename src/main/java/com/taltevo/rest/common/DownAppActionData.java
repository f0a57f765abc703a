/*
 * Action payload with separate download URLs for Android and iOS, each nullable and set
 * independently.
 */
package com.taltevo.rest.common;

public class DownAppActionData {

    private String androidUrl;
    private String iosUrl;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }
}
