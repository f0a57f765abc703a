/*
 * Configures a request for the /conf/cancelVideoConf endpoint, handing the cancel command to
 * RestRequestBase and reading the reply as a bare RestResponseBase with no typed payload.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.CancelVideoConfCommand;

/**
 * 关闭视频
 */
public class CancelVideoConfRequest extends RestRequestBase {

    public CancelVideoConfRequest(Context context, CancelVideoConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/cancelVideoConf");
        setResponseClazz(RestResponseBase.class);
        // Turns on request signing; none of the other conference requests in this package call
        // setSignature.
        setSignature(true);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
