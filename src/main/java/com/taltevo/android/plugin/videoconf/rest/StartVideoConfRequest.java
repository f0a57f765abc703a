/*
 * Defines the request for /conf/startVideoConf, wrapping the start command and registering
 * StartVideoConfRestResponse as the reply type.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;

public class StartVideoConfRequest extends RestRequestBase {
    public StartVideoConfRequest(Context context, StartVideoConfCommand cmd){
        super(context, cmd);
        setApi("/conf/startVideoConf");
        setResponseClazz(StartVideoConfRestResponse.class);
    }
}
