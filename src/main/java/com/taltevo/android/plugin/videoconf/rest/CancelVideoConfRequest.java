/*
 * Defines the request for the /conf/cancelVideoConf endpoint: it wraps the given command,
 * registers RestResponseBase as the response class and, alone among these requests, turns signing
 * on.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.CancelVideoConfCommand;

public class CancelVideoConfRequest extends RestRequestBase {

    public CancelVideoConfRequest(Context context, CancelVideoConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/cancelVideoConf");
        setResponseClazz(RestResponseBase.class);
        setSignature(true);
    }
}
