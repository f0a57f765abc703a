/*
 * Defines the request for /conf/joinVideoConf, passing the join command to the base class and
 * registering JoinVideoConfRestResponse as the type of the reply.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.JoinVideoConfCommand;
import com.taltevo.rest.videoconf.JoinVideoConfRestResponse;

public class JoinVideoConfRequest extends RestRequestBase {
    public JoinVideoConfRequest(Context context, JoinVideoConfCommand cmd){
        super(context, cmd);
        setApi("/conf/joinVideoConf");
        setResponseClazz(JoinVideoConfRestResponse.class);
    }
}
