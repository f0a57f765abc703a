/*
 * Sends a VersionRequestCommand to VERSION_GETVERSIONURLS_URL and types the reply as
 * GetVersionUrlsRestResponse. The caller reads it from getRestResponse(), since nothing is handled
 * here.
 */
package com.taltevo.android.rest.version;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.version.VersionRequestCommand;
import com.taltevo.version.GetVersionUrlsRestResponse;

public class GetVersionUrlsRequest extends RestRequestBase {

    public GetVersionUrlsRequest(Context context, VersionRequestCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.VERSION_GETVERSIONURLS_URL);
        setResponseClazz(GetVersionUrlsRestResponse.class);
    }
}
