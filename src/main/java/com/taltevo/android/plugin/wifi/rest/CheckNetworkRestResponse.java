/*
 * Value holder set once at construction; CheckNetworkRequest passes true only for a 2xx answer.
 */
package com.taltevo.android.plugin.wifi.rest;

/** Whether the internet answered the probe as itself (no sign-in page of a wifi network in between). */
public class CheckNetworkRestResponse {

    private final boolean active;

    public CheckNetworkRestResponse(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
