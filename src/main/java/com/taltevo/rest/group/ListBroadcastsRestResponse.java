/*
 * Wraps ListBroadcastsResponse, so items are reached through getResponse().getBroadcasts().
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class ListBroadcastsRestResponse extends RestResponseBase {

    private ListBroadcastsResponse response;

    public ListBroadcastsResponse getResponse() {
        return response;
    }
}
