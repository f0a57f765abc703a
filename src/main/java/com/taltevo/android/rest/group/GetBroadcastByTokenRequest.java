/*
 * Wraps a command that looks up a broadcast by token as a REST request on the group API,
 * registering GetBroadcastByTokenRestResponse as the reply type.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.GetBroadcastByTokenCommand;
import com.taltevo.rest.group.GetBroadcastByTokenRestResponse;

public class GetBroadcastByTokenRequest extends RestRequestBase {

    public GetBroadcastByTokenRequest(Context context, GetBroadcastByTokenCommand cmd) {
        super(context, cmd);

        setApi("/group/getBroadcastByToken");
        setResponseClazz(GetBroadcastByTokenRestResponse.class);
    }
}
