/*
 * Defines the request for /conf/getConfTelPrice; it takes no command, so the base constructor gets
 * only the context, and the reply is typed as StringRestResponse.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;

public class GetConfTelPriceRequest extends RestRequestBase {

    public GetConfTelPriceRequest(Context context) {
        super(context);
        setApi("/conf/getConfTelPrice");
        setResponseClazz(StringRestResponse.class);
    }
}
