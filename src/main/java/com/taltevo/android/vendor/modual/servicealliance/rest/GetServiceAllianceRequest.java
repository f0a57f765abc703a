/*
 * Posts a GetServiceAllianceCommand to /yellowPage/getServiceAlliance. The caller attaches a
 * callback, executes call() and casts the reply to the class named below.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.GetServiceAllianceCommand;
import com.taltevo.rest.yellowPage.GetServiceAllianceRestResponse;

/**
 * Request to /yellowPage/getServiceAlliance; the body is the given command and the reply is parsed as GetServiceAllianceRestResponse.
 */
public class GetServiceAllianceRequest extends RestRequestBase {
    public GetServiceAllianceRequest(Context context, GetServiceAllianceCommand cmd) {
        super(context, cmd);
        setApi("/yellowPage/getServiceAlliance");
        setResponseClazz(GetServiceAllianceRestResponse.class);
    }
}
