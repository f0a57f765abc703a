/*
 * Carries a single broadcast token as the payload of DeleteBroadcastByTokenRequest, settable
 * through either constructor or the setter.
 */
package com.taltevo.android.group.rest;

public class DeleteBroadcastByTokenCommand {

    private String broadcastToken;

    public DeleteBroadcastByTokenCommand() {
    }

    public DeleteBroadcastByTokenCommand(String broadcastToken) {
        this.broadcastToken = broadcastToken;
    }

    public String getBroadcastToken() {
        return broadcastToken;
    }

    public void setBroadcastToken(String broadcastToken) {
        this.broadcastToken = broadcastToken;
    }
}
