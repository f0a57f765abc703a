/*
 * Configures a request for the /conf/joinVideoConf endpoint, handing the join command to the base
 * class and parsing replies as JoinVideoConfRestResponse; everything beyond the path and response
 * type comes from RestRequestBase.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.JoinVideoConfCommand;
import com.taltevo.videoconf.JoinVideoConfRestResponse;

/**
 * 进入视频
 */
public class JoinVideoConfRequest extends RestRequestBase {

    public JoinVideoConfRequest(Context context, JoinVideoConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/joinVideoConf");
        setResponseClazz(JoinVideoConfRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
