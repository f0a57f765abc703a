/*
 * Defines the request for /conf/createConfAccountOrderOnline, sending the given order command and
 * registering CreateConfAccountOrderOnlineRestResponse as the response class.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.CreateConfAccountOrderOnlineCommand;
import com.taltevo.rest.videoconf.CreateConfAccountOrderOnlineRestResponse;

public class CreateConfAccountOrderOnlineRequest extends RestRequestBase {

    public CreateConfAccountOrderOnlineRequest(Context context, CreateConfAccountOrderOnlineCommand cmd) {
        super(context, cmd);
        setApi("/conf/createConfAccountOrderOnline");
        // No signature flag is set here, so whatever the base class sets applies.
        setResponseClazz(CreateConfAccountOrderOnlineRestResponse.class);
    }
}
