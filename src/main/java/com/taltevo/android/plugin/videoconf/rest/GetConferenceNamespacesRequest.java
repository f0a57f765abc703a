/*
 * Defines the request for /conf/getConferenceNamespaceIdList, registering
 * GetConferenceNamespaceIdListRestResponse as the reply type.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.plugin.videoconf.rest.cmd.GetConferenceNamespacesCmd;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.GetConferenceNamespaceIdListRestResponse;

public class GetConferenceNamespacesRequest extends RestRequestBase {

    /**
     * Its command type comes from this plugin's own cmd package, not the shared videoconf command
     * set the other requests use.
     */
    public GetConferenceNamespacesRequest(Context context, GetConferenceNamespacesCmd cmd) {
        super(context, cmd);
        setApi("/conf/getConferenceNamespaceIdList");
        setResponseClazz(GetConferenceNamespaceIdListRestResponse.class);
    }
}
