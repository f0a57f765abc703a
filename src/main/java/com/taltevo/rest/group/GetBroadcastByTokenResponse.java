/*
 * Exposes a single BroadcastDTO, which can only be read from this class.
 */
package com.taltevo.rest.group;

public class GetBroadcastByTokenResponse {

    private BroadcastDTO broadcast;

    public BroadcastDTO getBroadcast() {
        return broadcast;
    }
}
