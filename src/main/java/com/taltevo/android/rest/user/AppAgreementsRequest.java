/*
 * Requests /user/appAgreements and keeps the string payload of the StringRestResponse as a URL,
 * which callers read through getUrl.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.GetAppAgreementCommand;

public class AppAgreementsRequest extends RestRequestBase {

    /**
     * Null until onBackgroundResult has stored the response string.
     */
    private String url;


    public AppAgreementsRequest(Context context, GetAppAgreementCommand cmd) {
        super(context, cmd);
        setApi("/user/appAgreements");
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        url = ((StringRestResponse) getRestResponse()).getResponse();

    }

    public String getUrl() {
        return url;
    }
}
