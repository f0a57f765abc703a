/*
 * Carries a single app key string through a plain getter and setter pair.
 */
package com.taltevo.rest.app;

public class TrustedAppCommand {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
