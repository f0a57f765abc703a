/*
 * Nests a GetBroadcastByTokenResponse under RestResponseBase, so the broadcast is reached as
 * getResponse().getBroadcast().
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class GetBroadcastByTokenRestResponse extends RestResponseBase {

    private GetBroadcastByTokenResponse response;

    public GetBroadcastByTokenResponse getResponse() {
        return response;
    }
}
