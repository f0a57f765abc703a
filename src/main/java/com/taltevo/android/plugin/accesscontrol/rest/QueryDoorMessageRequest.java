/*
 * Binds a QueryDoorMessageCommand to /aclink/queryMessages and parses the reply into a
 * QueryMessagesRestResponse, which holds the messages the server has queued for that door.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.QueryDoorMessageCommand;
import com.taltevo.rest.aclink.QueryMessagesRestResponse;

/** Fetches the messages waiting for a door. */
public class QueryDoorMessageRequest extends RestRequestBase {

    public QueryDoorMessageRequest(Context context, QueryDoorMessageCommand cmd) {
        super(context, cmd);
        setApi("/aclink/queryMessages");
        setResponseClazz(QueryMessagesRestResponse.class);
    }
}
