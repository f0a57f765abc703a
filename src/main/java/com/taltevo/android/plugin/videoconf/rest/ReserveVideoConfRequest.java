/*
 * Defines the request for /conf/reserveVideoConf; the reserve command goes to the base class and
 * the reply is typed only as a StringRestResponse.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.videoconf.ReserveVideoConfCommand;

public class ReserveVideoConfRequest extends RestRequestBase {
    public ReserveVideoConfRequest(Context context, ReserveVideoConfCommand cmd){
        super(context, cmd);
        setApi("/conf/reserveVideoConf");
        setResponseClazz(StringRestResponse.class);
    }
}
