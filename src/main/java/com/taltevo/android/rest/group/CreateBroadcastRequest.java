/*
 * Wraps a create-broadcast command as a REST request on "/group/createBroadcast", registering
 * CreateBroadcastRestResponse as the expected reply type for the caller.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.CreateBroadcastCommand;
import com.taltevo.rest.group.CreateBroadcastRestResponse;

public class CreateBroadcastRequest extends RestRequestBase {
    public CreateBroadcastRequest(Context context, CreateBroadcastCommand cmd) {
        super(context, cmd);

        setApi("/group/createBroadcast");
        setResponseClazz(CreateBroadcastRestResponse.class);
    }
}
