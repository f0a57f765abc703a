/*
 * Wraps a list-broadcasts command as a REST request on "/group/listBroadcasts", registering
 * ListBroadcastsRestResponse as the type the reply is read as.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.ListBroadcastsCommand;
import com.taltevo.rest.group.ListBroadcastsRestResponse;

public class ListBroadcastsRequest extends RestRequestBase {
    public ListBroadcastsRequest(Context context, ListBroadcastsCommand cmd) {
        super(context, cmd);

        setApi("/group/listBroadcasts");
        setResponseClazz(ListBroadcastsRestResponse.class);
    }
}
