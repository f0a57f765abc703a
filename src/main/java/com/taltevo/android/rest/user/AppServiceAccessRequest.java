/*
 * Requests /user/appServiceAccess and keeps the string payload of the StringRestResponse as a
 * target URL, which callers read through getTargetUrl.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.AppServiceAccessCommand;

public class AppServiceAccessRequest extends RestRequestBase {

    private String targetUrl;


    public AppServiceAccessRequest(Context context, AppServiceAccessCommand cmd) {
        super(context, cmd);
        // The api path carries a suffix after '#', and it is passed to setApi as it stands.
        setApi("/user/appServiceAccess#zlservice_redirect");
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        targetUrl = ((StringRestResponse) getRestResponse()).getResponse();

    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
