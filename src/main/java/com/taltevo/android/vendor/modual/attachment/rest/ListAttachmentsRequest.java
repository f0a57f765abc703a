/*
 * Builds the REST request for the /yellowPage/listAttachments endpoint from a context and JSON
 * body, registering ListAttachmentsRestResponse with RestRequestBase as the response class.
 */
package com.taltevo.android.vendor.modual.attachment.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.ListAttachmentsRestResponse;

public class ListAttachmentsRequest extends RestRequestBase {
    private static final String TAG = ListAttachmentsRequest.class.getSimpleName();

    public ListAttachmentsRequest(Context context, Object jsonObject){
        super(context,jsonObject);
        setApi("/yellowPage/listAttachments");
        setResponseClazz(ListAttachmentsRestResponse.class);
    }
}
