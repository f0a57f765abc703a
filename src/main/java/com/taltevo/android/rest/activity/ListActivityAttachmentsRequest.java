/*
 * Builds a request that lists an activity's attachments. The command goes to the base class, and
 * the constructor then fixes the API path and the reply type.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ListActivityAttachmentsCommand;
import com.taltevo.rest.activity.ListActivityAttachmentsRestResponse;

public class ListActivityAttachmentsRequest extends RestRequestBase {

    public ListActivityAttachmentsRequest(Context context, ListActivityAttachmentsCommand command) {
        super(context, command);

        setApi("/activity/listActivityAttachments");
        // Callers read the result as ListActivityAttachmentsRestResponse.
        setResponseClazz(ListActivityAttachmentsRestResponse.class);
    }
}
