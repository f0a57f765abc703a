/*
 * Wraps GetRemainBroadcastCountResponse, so the number is read as getResponse().getCount(), where
 * either step may yield null.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class GetRemainBroadcastCountRestResponse extends RestResponseBase {

    private GetRemainBroadcastCountResponse response;

    public GetRemainBroadcastCountResponse getResponse() {
        return response;
    }
}
