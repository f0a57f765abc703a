/*
 * Requests the last launch pad layout for a given version code and parses the reply as a
 * GetLastLaunchPadLayoutByVersionCodeRestResponse.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.launchpad.GetLastLaunchPadLayoutByVersionCodeRestResponse;
import com.taltevo.rest.launchpad.GetLaunchPadLayoutByVersionCodeCommand;

public class GetLastLaunchPadLayoutByVersionCodeRequest extends RestRequestBase {

    public GetLastLaunchPadLayoutByVersionCodeRequest(Context context, GetLaunchPadLayoutByVersionCodeCommand request) {
        super(context, request);
        setApi("/launchpad/getLastLaunchPadLayoutByVersionCode");
        setMethod(0);
        setResponseClazz(GetLastLaunchPadLayoutByVersionCodeRestResponse.class);
    }

    /**
     * The override only defers to the base handling, so no cache or state is updated from this
     * response.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

    }
}
