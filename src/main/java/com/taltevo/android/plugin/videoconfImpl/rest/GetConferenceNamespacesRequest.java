/*
 * Configures a request for the /conf/getConferenceNamespaceIdList endpoint from a
 * GetConferenceNamespacesCmd; the reply is parsed into GetConferenceNamespacesRestResponse, whose
 * list holds the returned Namespace entries.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.plugin.videoconfImpl.rest.model.GetConferenceNamespacesRestResponse;
import com.taltevo.android.videoconf.rest.model.GetConferenceNamespacesCmd;
import com.taltevo.android.volley.vendor.RestRequestBase;

/**
 * 获取开启视频的公司列表
 */
public class GetConferenceNamespacesRequest extends RestRequestBase {

    public GetConferenceNamespacesRequest(Context context, GetConferenceNamespacesCmd cmd) {
        super(context, cmd);
        setApi("/conf/getConferenceNamespaceIdList");
        setResponseClazz(GetConferenceNamespacesRestResponse.class);
    }
}
