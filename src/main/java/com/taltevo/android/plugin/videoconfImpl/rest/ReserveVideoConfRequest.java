/*
 * Configures a request for the /conf/reserveVideoConf endpoint, passing the reserve command to the
 * base class. Replies are parsed into ReserveVideoConfRestResponse, which adds no fields, so only
 * the base response fields are read.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.plugin.videoconfImpl.rest.model.ReserveVideoConfRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.ReserveVideoConfCommand;

/**
 * 预定视频会议
 */
public class ReserveVideoConfRequest extends RestRequestBase {

    public ReserveVideoConfRequest(Context context, ReserveVideoConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/reserveVideoConf");
        setResponseClazz(ReserveVideoConfRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
