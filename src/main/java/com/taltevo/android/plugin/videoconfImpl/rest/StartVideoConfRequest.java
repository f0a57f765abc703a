/*
 * Configures a request for the /conf/startVideoConf endpoint from a StartVideoConfCommand and
 * parses the reply as StartVideoConfRestResponse; the base class does everything else, and
 * onBackgroundResult only calls up to it.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;

/**
 * 新视频
 */
public class StartVideoConfRequest extends RestRequestBase {

    public StartVideoConfRequest(Context context, StartVideoConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/startVideoConf");
        setResponseClazz(StartVideoConfRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
