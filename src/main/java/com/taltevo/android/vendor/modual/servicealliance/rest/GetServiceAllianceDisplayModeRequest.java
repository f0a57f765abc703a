/*
 * Builds the request that posts a GetServiceAllianceDisplayModeCommand to the display-mode
 * endpoint, with the reply parsed by the base class into the response type set here.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.GetServiceAllianceDisplayModeCommand;
import com.taltevo.rest.yellowPage.GetServiceAllianceDisplayModeRestResponse;

//显示模式
public class GetServiceAllianceDisplayModeRequest extends RestRequestBase {

    public GetServiceAllianceDisplayModeRequest(Context context, GetServiceAllianceDisplayModeCommand getServiceAllianceDisplayModeCommand) {
        super(context, getServiceAllianceDisplayModeCommand);

        setApi("/yellowPage/getServiceAllianceDisplayMode");
        // This class tells the base which response type to parse into.
        setResponseClazz(GetServiceAllianceDisplayModeRestResponse.class);
    }
}
