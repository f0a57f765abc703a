/*
 * Holds one broadcast token string, stored as given, even when null.
 */
package com.taltevo.rest.group;

public class GetBroadcastByTokenCommand {

    private String broadcastToken;

    public void setBroadcastToken(String broadcastToken) {
        this.broadcastToken = broadcastToken;
    }
}
